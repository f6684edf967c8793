/*
 * Holds five fields that Gson fills from the JSON keys status, timezone, exp_date, exp_timestamp
 * and code; @Expose marks each field for inclusion, and both expiry values stay strings.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeInfo {

    @Expose
    @SerializedName("status")
    public Integer status;
    @Expose
    @SerializedName("timezone")
    public String timezone;
    @Expose
    @SerializedName("exp_date")
    public String expDate;
    @Expose
    @SerializedName("exp_timestamp")
    public String expTimestamp;
    @Expose
    @SerializedName("code")
    public String code;

}
