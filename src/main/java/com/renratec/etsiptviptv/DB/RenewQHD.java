/*
 * Plain string holder for a renewal message, url, image and seller.
 */
package com.renratec.etsiptviptv.DB;

public class RenewQHD {
    public String renew_msg;
    public String renew_url;
    public String renew_img;
    public String seller;
}
