/*
 * Gson model of an episodes object whose keys are converted to Integer, each mapping to a list of
 * SeriesEntry. A non-numeric key makes parsing fail.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class SeriesEpisodes{

	@SerializedName("episodes")
	@Expose
	public Map<Integer, List<SeriesEntry>> episodes;
}
