/*
 * Gson model of an episode's nested info object. All fields are text except durationSecs, a boxed
 * Long that stays null when the key is absent.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeriesInfo{

	@SerializedName("cast")
	@Expose
	public String cast;

	@SerializedName("director")
	@Expose
	public String director;

	@SerializedName("releasedate")
	@Expose
	public String releasedate;

	@SerializedName("rating")
	@Expose
	public String rating;

	@SerializedName("plot")
	@Expose
	public String plot;

	@SerializedName("duration")
	@Expose
	public String duration;

	@SerializedName("duration_secs")
	@Expose
	public Long durationSecs;

	@SerializedName("genre")
	@Expose
	public String genre;

	@SerializedName("movie_image")
	@Expose
	public String movieImage;

	/**
	 * Exposes movieImage under an underscored getter name, the only accessor in the class.
	 */
	public String getMovie_image() {
		return movieImage;
	}
}
