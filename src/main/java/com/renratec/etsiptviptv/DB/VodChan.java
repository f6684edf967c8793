/*
 * Holds one channel entry that Gson fills from JSON keys such as channel_title, that Android can
 * pass between components as a Parcel, and that VodChanDao stores as a row of the VOD_CHAN table.
 * The Parcel constructor and writeToParcel share one fixed field order. They put a presence byte
 * before each nullable number and a three-state byte for each Boolean flag. Equality compares
 * title, series and sets, while the database keys rows on the title alone.
 */
package com.renratec.etsiptviptv.DB;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VodChan implements Parcelable, ChannelCallback {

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
     * The three flags carry no Gson annotations, so no JSON key is mapped onto them. They start
     * false here, but the Parcel constructor and the eleven-argument constructor can leave them
     * null.
     */
    public Boolean isFavorite = false;

    public Boolean isLock = false;

    public Boolean adult = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later read. For channelId and catId a leading byte of 0 means null and
     * any other byte means a value follows.
     */
    protected VodChan(Parcel in) {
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
        // A flag byte of 0 decodes to null, 1 to true and any other value to false, so
        // writeToParcel's 2 for false round-trips; for example isLock false is written as 2 and
        // read back as false.
        byte tmpIsFavorite = in.readByte();
        isFavorite = tmpIsFavorite == 0 ? null : tmpIsFavorite == 1;
        byte tmpIsLock = in.readByte();
        isLock = tmpIsLock == 0 ? null : tmpIsLock == 1;
        byte tmpAdult = in.readByte();
        adult = tmpAdult == 0 ? null : tmpAdult == 1;
    }

    /**
     * Used by callers that fill fields afterwards through setters or reflection; the three flags
     * keep their false defaults.
     */
    public VodChan() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (o == this)
            return true;

        // Any other type, including a VodChanIUD holding the same values, compares unequal.
        if (o instanceof VodChan) {
            VodChan otherChan = (VodChan) o;

            // Equality uses only title, series and sets; channelId and the flags are ignored. A
            // field that is null on both sides counts as equal.
            return TextUtils.equals(otherChan.getChannelTitle(), channelTitle) &&
                    TextUtils.equals(otherChan.getSeries(), series) &&
                    TextUtils.equals(otherChan.getSets(), sets);
        } else
            return false;
    }

    /**
     * VodChanDao.readEntity passes the table columns in this same parameter order; null arguments
     * are stored as null, including for the flags.
     */
    public VodChan(String channelTitle, String channelType, Integer channelId,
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
        return this.channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelType() {
        return this.channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Integer getChannelId() {
        return this.channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelUrl() {
        return this.channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelThumbnails() {
        return this.channelThumbnails;
    }

    public void setChannelThumbnails(String channelThumbnails) {
        this.channelThumbnails = channelThumbnails;
    }

    public Long getCatId() {
        return this.catId;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public String getSeries() {
        return this.series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getSets() {
        return this.sets;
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
     * Android looks this factory up by the name CREATOR when unparceling; it rebuilds instances
     * through the protected Parcel constructor.
     */
    public static final Creator<VodChan> CREATOR = new Creator<VodChan>() {
        @Override
        public VodChan createFromParcel(Parcel in) {
            return new VodChan(in);
        }

        @Override
        public VodChan[] newArray(int size) {
            return new VodChan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags parameter is not consulted. Each nullable number is preceded by 1 when present or
     * 0 when null, so a null channelId writes one byte and a channelId of 42 writes byte 1 then
     * int 42.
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
        // Writes 0 for null, 1 for true and 2 for false, keeping null distinct from false.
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
