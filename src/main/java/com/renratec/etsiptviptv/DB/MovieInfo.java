package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Details of a film (Xtream get_vod_info or the 003 server), and the film they belong to.
 */
public class MovieInfo {

    @SerializedName("info")
    @Expose
    public SeriesInfo info;

    public String movieName;
    public VodChan vodChan;

    public SeriesInfo getInfo() {
        return info;
    }

    /**
     * Also copies the channel title into movieName; a null vodChan throws here.
     */
    public void setVodChan(VodChan vodChan) {
        this.vodChan = vodChan;
        this.movieName = vodChan.channelTitle;
    }
}
