/*
 * Gson model of a renewal block holding a link, a QR image value and a message, each read from the
 * matching JSON key.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Renew{

	@SerializedName("link")
	@Expose
	public String link;

	@SerializedName("qrimg")
	@Expose
	public String qrimg;

	@SerializedName("msg")
	@Expose
	public String msg;

}
