/*
 * Carries the same channel fields, JSON keys and Parcel layout as VodChan, with getters, setters
 * and a Parcelable creator of its own. The Parcel constructor reads in the exact order
 * writeToParcel writes. It uses a presence byte before channelId and catId and a three-state byte
 * for each flag. It declares no equals, so two instances are equal only when they are the same
 * object.
 */
package com.renratec.etsiptviptv.DB;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VodChanIUD implements Parcelable, ChannelCallback {

    @Expose
    @SerializedName("channel_title")
    public String channelTitle;
    @Expose
    @SerializedName("channel_type")
    public String channelType;
    @Expose
    @SerializedName("channel_id")
    public Integer channelId;
    @Expose
    @SerializedName("channel_url")
    public String channelUrl;
    @Expose
    @SerializedName("channel_thumbnail")
    public String channelThumbnails;
    @Expose
    @SerializedName("category_id")
    public Long catId;
    @Expose
    @SerializedName("series")
    public String series;
    @Expose
    @SerializedName("sets")
    public String sets;
    /**
     * These flags have no Gson annotations, so no JSON key sets them. They start false, but the
     * Parcel and eleven-argument constructors may set them to null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Boolean adult = false;

    /**
     * Mirror of writeToParcel: channelId and catId are null when their leading byte is 0, and a
     * flag byte of 0 gives null, 1 gives true and any other value false. Reordering either method
     * without the other misreads every later field.
     */
    protected VodChanIUD(Parcel in) {
        channelTitle = in.readString();
        channelType = in.readString();
        if (in.readByte() == 0) {
            channelId = null;
        } else {
            channelId = in.readInt();
        }
        channelUrl = in.readString();
        channelThumbnails = in.readString();
        if (in.readByte() == 0) {
            catId = null;
        } else {
            catId = in.readLong();
        }
        series = in.readString();
        sets = in.readString();
        byte tmpIsFavorite = in.readByte();
        isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsLock = in.readByte();
        isLock = tmpIsLock == 0 ? null : tmpIsLock == 1;
        byte tmpAdult = in.readByte();
        adult = tmpAdult == 0 ? null : tmpAdult == 1;
    }

    /**
     * Leaves every field at its declared default, so the three flags are false and the rest null
     * until set.
     */
    public VodChanIUD() {
    }

    /**
     * Stores each argument as given, null included, in the same order as VodChan's eleven-argument
     * constructor.
     */
    public VodChanIUD(String channelTitle, String channelType, Integer channelId,
                      String channelUrl, String channelThumbnails, Long catId, String series,
                      String sets, Boolean isFavorite, Boolean isLock, Boolean adult) {
        this.channelTitle = channelTitle;
        this.channelType = channelType;
        this.channelId = channelId;
        this.channelUrl = channelUrl;
        this.channelThumbnails = channelThumbnails;
        this.catId = catId;
        this.series = series;
        this.sets = sets;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.adult = adult;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelThumbnails() {
        return channelThumbnails;
    }

    public void setChannelThumbnails(String channelThumbnails) {
        this.channelThumbnails = channelThumbnails;
    }

    public Long getCatId() {
        return catId;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public Boolean getIsFavorite() {
        return this.isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsLock() {
        return this.isLock;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Android finds this factory by the name CREATOR when unparceling; it goes through the
     * protected Parcel constructor.
     */
    public static final Creator<VodChanIUD> CREATOR = new Creator<VodChanIUD>() {
        @Override
        public VodChanIUD createFromParcel(Parcel in) {
            return new VodChanIUD(in);
        }

        @Override
        public VodChanIUD[] newArray(int size) {
            return new VodChanIUD[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes byte 0 alone for a null channelId or catId and byte 1 followed by the value
     * otherwise; a catId of 7 becomes byte 1 then long 7. Flags are written 0 for null, 1 for true
     * and 2 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelTitle);
        dest.writeString(channelType);
        if (channelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelId);
        }
        dest.writeString(channelUrl);
        dest.writeString(channelThumbnails);
        if (catId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(catId);
        }
        dest.writeString(series);
        dest.writeString(sets);
        dest.writeByte((byte) (isFavorite == null ? 0 : isFavorite ? 1 : 2));
        dest.writeByte((byte) (isLock == null ? 0 : isLock ? 1 : 2));
        dest.writeByte((byte) (adult == null ? 0 : adult ? 1 : 2));
    }

    public Boolean getAdult() {
        return this.adult;
    }

    public void setAdult(Boolean adult) {
        this.adult = adult;
    }

}
