/*
 * Plain holder for one JSON item, whose public fields Gson fills from the keys named in
 * @SerializedName, with @Expose marking each field for reading and writing. A missing key leaves
 * the int fields at 0, while the boxed categoryId stays null.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VodChanX {
    @Expose
    @SerializedName("num")
    public int num;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("stream_type")
    public String streamType;
    @Expose
    @SerializedName("stream_id")
    public int streamId;
    @Expose
    @SerializedName("stream_icon")
    public String streamIcon;
    @Expose
    @SerializedName("added")
    public String added;
    @Expose
    @SerializedName("category_id")
    public Long categoryId;
    @Expose
    @SerializedName("container_extension")
    public String containerExtension;
    @Expose
    @SerializedName("custom_sid")
    public String customSid;
    @Expose
    @SerializedName("direct_source")
    public String directSource;
    @Expose
    @SerializedName("series_no")
    public String seriesNo;
}
