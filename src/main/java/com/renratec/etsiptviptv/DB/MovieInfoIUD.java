package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Details of a film of the 002 server, and the film they belong to.
 */
public class MovieInfoIUD {

    /**
     * An array under "vodinfo"; it stays null when the reply has no such key.
     */
    @SerializedName("vodinfo")
    @Expose
    public SeriesInfo[] vodinfo;

    public VodChanIUD vodChan;

    public void setVodChan(VodChanIUD vodChan) {
        this.vodChan = vodChan;
    }
}
