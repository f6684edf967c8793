package com.renratec.etsiptviptv.DB;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class CodeInfo {

    /**
     * The serialized names here differ from field names for expDate and expTimestamp, so the
     * annotations must stay.
     */
    @a_2
    @c_2(a = "status")
    public Integer status;
    @a_2
    @c_2(a = "timezone")
    public String timezone;
    @a_2
    @c_2(a = "exp_date")
    public String expDate;
    @a_2
    @c_2(a = "exp_timestamp")
    public String expTimestamp;
    @a_2
    @c_2(a = "code")
    public String code;

}
