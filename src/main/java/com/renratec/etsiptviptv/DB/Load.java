package com.renratec.etsiptviptv.DB;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class Load {

    @a_2
    @c_2(a = "img")
    public Object img;
    @a_2
    @c_2(a = "lifetime")
    public Object lifetime;

}
