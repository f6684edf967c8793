/*
 * Holds a channel's text details, favourite and lock flags and an optional pack id, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: six strings, two tri-state flag bytes, then a presence byte
 * followed by the long only when packId is set. Any mismatch would make reading shift onto the
 * wrong values. Equality rests on name, with ch taken into account only when both sides have a
 * non-empty ch, and hashCode hashes name alone to stay consistent with that.
 */
package com.renratec.etsiptviptv.DB;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class VodChannel implements Parcelable, ChannelCallback {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ch);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(actors);
        dest.writeString(date);
        dest.writeString(logo);
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (this.isFavorite == null ? 0 : this.isFavorite ? 1 : 2));
        // isLock uses the same three-value byte as isFavorite.
        dest.writeByte((byte) (this.isLock == null ? 0 : this.isLock ? 1 : 2));
        // packId is preceded by a presence byte, 0 for null or 1 followed by the long, because
        // writeLong cannot carry a null.
        if (packId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(packId);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    public String ch;
    public String name;
    public String desc;
    public String actors;
    public String date;
    public String logo;
    /**
     * The false defaults apply only to the no-argument constructor; the full constructor and the
     * Parcel constructor overwrite them, possibly with null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Long packId;

    public VodChannel(String ch, String name, String desc, String actors, String date, String logo, Boolean isFavorite, Boolean isLock, Long packId) {
        this.ch = ch;
        this.name = name;
        this.desc = desc;
        this.actors = actors;
        this.date = date;
        this.logo = logo;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.packId = packId;
    }

    public VodChannel() {
    }


    protected VodChannel(Parcel in) {
        ch = in.readString();
        name = in.readString();
        desc = in.readString();
        actors = in.readString();
        date = in.readString();
        logo = in.readString();
        byte isFavoriteVal = in.readByte();
        // Byte 1 gives true and any other nonzero byte gives false, so the 2 written for false
        // reads back as false, and 0 reads back as null.
        isFavorite = isFavoriteVal == 0 ? null : isFavoriteVal == 1;
        byte isLockVal = in.readByte();
        isLock = isLockVal == 0 ? null : isLockVal == 1;
        // The presence byte is read first, and the long is consumed only when it is nonzero,
        // matching the write side.
        if (in.readByte() == 0) {
            packId = null;
        } else {
            packId = in.readLong();
        }
    }

    /**
     * Android uses this field to rebuild instances from a Parcel; both callbacks delegate to the
     * helper methods below.
     */
    public static final Creator<VodChannel> CREATOR = new Creator<VodChannel>() {
        @Override
        public VodChannel createFromParcel(Parcel in) {
            return parseChannel(in);
        }

        @Override
        public VodChannel[] newArray(int size) {
            return newChannelArray(size);
        }

        public VodChannel parseChannel(Parcel in) {
            return new VodChannel(in);
        }

        public VodChannel[] newChannelArray(int size) {
            return new VodChannel[size];
        }
    };

    public String getCh() {
        return ch;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getActors() {
        return actors;
    }

    public String getDate() {
        return date;
    }

    public String getLogo() {
        return logo;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIsFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public void setIsLock(Boolean lock) {
        isLock = lock;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public Long getPackId() {
        return packId;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof VodChannel) {
            // Example: ch '' with name 'A' equals ch '7' with name 'A' because one ch is empty,
            // while ch '7' and ch '8' with the same name are unequal.
            VodChannel channel = (VodChannel) obj;
            // If either channel's ch is null or empty, only names are compared. Otherwise both
            // ch and name must match.
            if (TextUtils.isEmpty(channel.ch) || TextUtils.isEmpty(this.ch)) {
                return TextUtils.equals(channel.name, this.name);
            } else
                return channel.ch.equals(this.ch) && TextUtils.equals(channel.name, this.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only name, which both branches of equals require to match, so equal channels
        // always get equal hashes; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
