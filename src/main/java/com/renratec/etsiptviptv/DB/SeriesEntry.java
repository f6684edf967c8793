/*
 * Gson model of one episode. PackageUtil.SeriesEntry2VodChan combines id and containerExtension
 * into a playback URL and uses title as the channel title; info holds nested details.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeriesEntry{

	@SerializedName("info")
	@Expose
	public SeriesInfo info;

	/**
	 * Kept as text but parsed as both int and long by PackageUtil.SeriesEntry2VodChan, so it must
	 * hold decimal digits.
	 */
	@SerializedName("id")
	@Expose
	public String id;

	@SerializedName("custom_sid")
	@Expose
	public String customSid;

	@SerializedName("added")
	@Expose
	public int added;

	@SerializedName("container_extension")
	@Expose
	public String containerExtension;

	@SerializedName("episode_num")
	@Expose
	public String episodeNum;

	@SerializedName("title")
	@Expose
	public String title;

	@SerializedName("season")
	@Expose
	public String season;

	@SerializedName("direct_source")
	@Expose
	public String directSource;
}
