package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the 002/003 code checks: the code's state and expiry, and what to say about renewing.
 */
public class Auth {

    /**
     * Gson fills this from "code_info"; it stays null when the reply has no such key.
     */
    @SerializedName("code_info")
    @Expose
    public CodeInfo codeInfo;

    @SerializedName("renew_info")
    @Expose
    public RenewInfo renewInfo;
}
