/*
 * Gson model grouping the renew, load and ad objects of one JSON response. A key absent from the
 * JSON leaves its field null.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewInfo{

	@SerializedName("renew")
	@Expose
	public Renew renew;

	@SerializedName("load")
	@Expose
	public Load load;

	@SerializedName("ad")
	@Expose
	public Ad ad;

}
