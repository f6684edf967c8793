/*
 * Channel record with the same Gson-mapped JSON fields as Chan, but without the adult flag. It
 * defines no equals or hashCode of its own, so two instances compare by identity. The favorite,
 * lock and open-count fields start at false, false and 0, and the eight-argument constructor
 * overwrites all three.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChanSUB implements ChannelCallback{
    public Boolean isFavorite = false;                //是否为喜爱频道

    public Boolean isLock = false;                    //频道是否上锁

    public Integer openTimes = 0;

    /**
     * JSON key channel_title. Unlike in Chan, this title plays no part in equality here.
     */
    @Expose
    @SerializedName("channel_title")
    public String channelTitle;                    //ID

    @Expose
    @SerializedName("channel_id")
    public Integer channelId;                      //频道ID

    @Expose
    @SerializedName("channel_url")
    public String channelUrl;                      //频道URL及信息

    @Expose
    @SerializedName("channel_thumbnail")
    public String channelThumbnail;                //频道缩略图URL

    @Expose
    @SerializedName("category_id")
    public Long catId;                        //频道分类ID

    public ChanSUB() {
    }

    /**
     * Stores each argument as given, so passing null replaces the false or 0 defaults with null.
     */
    public ChanSUB(String channelTitle, Integer channelId, String channelUrl, String channelThumbnail, Long catId, Boolean isFavorite, Boolean isLock, Integer openTimes) {
        this.channelTitle = channelTitle;
        this.channelId = channelId;
        this.channelUrl = channelUrl;
        this.channelThumbnail = channelThumbnail;
        this.catId = catId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.openTimes = openTimes;
    }

    public Long getCatId() {
        return catId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getChannelThumbnail() {
        return channelThumbnail;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setChannelThumbnail(String channelThumbnail) {
        this.channelThumbnail = channelThumbnail;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * The parameter is named lock, so the assignment reaches the field without needing this.
     */
    public void setIsLock(Boolean lock) {
        isLock = lock;
    }

    public Integer getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(Integer openTimes) {
        this.openTimes = openTimes;
    }
}
