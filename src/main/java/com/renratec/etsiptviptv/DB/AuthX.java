package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of an Xtream login; auth 1 in user_info means the account is accepted.
 */
public class AuthX {

    /**
     * Stays null when the reply has no "user_info" object.
     */
    @SerializedName("user_info")
    @Expose
    public UserInfoX userInfo;
}
