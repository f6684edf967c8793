/*
 * Plain holder pairing a RenewQHD with ad-related strings and a seller string.
 */
package com.renratec.etsiptviptv.DB;

public class RenewInfoQHD {
    public RenewQHD renew;
    public String load_ad;
    public String ad_img;
    public String seller;
}
