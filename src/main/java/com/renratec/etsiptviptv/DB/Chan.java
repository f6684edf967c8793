/*
 * Channel record filled both from JSON, through Gson annotations on five fields, and from the CHAN
 * table, through the nine-argument constructor and the setters that ChanDao calls. The four fields
 * without @Expose (favorite, lock, adult flag and open count) start at false or 0. Equality and
 * hash code depend on the title alone, which matches the title being ChanDao's primary key.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chan implements ChannelCallback{
    /**
     * Boxed and defaulted to false. The nine-argument constructor replaces this default with
     * whatever it receives, including null from a NULL column.
     */
    public Boolean isFavorite = false;                //是否为喜爱频道

    public Boolean isLock = false;                    //频道是否上锁

    public Boolean adult = false;                     //频道是否为成人频道

    public Integer openTimes = 0;                     //频道打开次数

    /**
     * The JSON key channel_title maps here. This title is also the CHAN primary key and the only
     * input to equals and hashCode.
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

    public Chan() {
    }

    /**
     * Argument order follows the CHAN column order used by ChanDao.readEntity. Every value is
     * stored as given, so nulls override the field defaults.
     */
    public Chan(String channelTitle, Integer channelId, String channelUrl,
            String channelThumbnail, Long catId, Boolean isFavorite,
            Boolean isLock, Boolean adult, Integer openTimes) {
        this.channelTitle = channelTitle;
        this.channelId = channelId;
        this.channelUrl = channelUrl;
        this.channelThumbnail = channelThumbnail;
        this.catId = catId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.adult = adult;
        this.openTimes = openTimes;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (otherObject == null)
            return false;
        if (this == otherObject)
            return true;
        if (!(otherObject instanceof Chan))
            return false;

        Chan otherChan = (Chan)otherObject;

        // Two channels with the same title are equal even if their id, URL or flags differ. This
        // requires this channel's title to be set.
        if(this.getChannelTitle().equals(otherChan.getChannelTitle())){
            return true;
        } else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the title only, consistent with equals; a null title hashes to 0.
        return channelTitle == null ? 0 : channelTitle.hashCode();
    }

    public Boolean getAdult() {
        return this.adult;
    }

    public Long getCatId() {
        return this.catId;
    }

    public Integer getChannelId() {
        return this.channelId;
    }

    public String getChannelThumbnail() {
        return this.channelThumbnail;
    }

    public String getChannelTitle() {
        return this.channelTitle;
    }

    public String getChannelUrl() {
        return this.channelUrl;
    }

    public Boolean getIsFavorite() {
        return this.isFavorite;
    }

    public Boolean getIsLock() {
        return this.isLock;
    }

    public Integer getOpenTimes() {
        return this.openTimes;
    }

    public void setAdult(Boolean adult) {
        this.adult = adult;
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

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public void setOpenTimes(Integer openTimes) {
        this.openTimes = openTimes;
    }

}
