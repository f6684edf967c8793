/*
 * Gson maps the JSON keys img and lifetime to untyped Object fields, accepting whatever shape
 * arrives.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Load {

    @Expose
    @SerializedName("img")
    public Object img;
    @Expose
    @SerializedName("lifetime")
    public Object lifetime;

}
