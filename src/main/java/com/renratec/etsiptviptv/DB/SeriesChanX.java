/*
 * Gson model of one series in a server listing. PackageUtil.SeriesChanXList2VodChanIUDList reads
 * only name, seriesId, seriesIcon and categoryId from it.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeriesChanX{

	@SerializedName("num")
	@Expose
	public int num;

	@SerializedName("plot")
	@Expose
	public String plot;

	@SerializedName("cast")
	@Expose
	public String cast;

	@SerializedName("releaseDate")
	@Expose
	public String releaseDate;

	/**
	 * Filled from the JSON key cover, not from a key matching the field name.
	 */
	@SerializedName("cover")
	@Expose
	public String seriesIcon;

	@SerializedName("series_id")
	@Expose
	public int seriesId;

	@SerializedName("name")
	@Expose
	public String name;

	@SerializedName("stream_type")
	@Expose
	public String streamType;

	/**
	 * A boxed Long, so it stays null when the key is absent. The int fields num and seriesId fall
	 * back to 0 instead.
	 */
	@SerializedName("category_id")
	@Expose
	public Long categoryId;

	@SerializedName("director")
	@Expose
	public String director;
}
