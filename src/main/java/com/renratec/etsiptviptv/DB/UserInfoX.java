/*
 * Gson model of an account record from the server. Every value, including expiry date, trial flag
 * and connection counts, is kept as text except auth. auth is an int and reads as 0 when the key
 * is absent, so callers must parse the text fields before comparing them numerically.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoX{

	@SerializedName("username")
	@Expose
	public String username;

	@SerializedName("status")
	@Expose
	public String status;

	@SerializedName("exp_date")
	@Expose
	public String expDate;

	@SerializedName("is_trial")
	@Expose
	public String is_trial;

	@SerializedName("password")
	@Expose
	public String password;

	@SerializedName("created_at")
	@Expose
	public String created_at;

	@SerializedName("active_cons")
	@Expose
	public String active_cons;

	@SerializedName("max_connections")
	@Expose
	public String max_connections;

	@SerializedName("message")
	@Expose
	public String message;

	@SerializedName("auth")
	@Expose
	public int auth;
}
