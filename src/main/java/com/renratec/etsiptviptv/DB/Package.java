/*
 * Bouquet data kept as a PACKAGE row by PackageDao and able to cross Android components in a
 * Parcel. The Parcel constructor reads the seven fields in the exact order writeToParcel writes
 * them, and equality and hashing look only at id, so a Package is matched in lists and hash sets
 * by id alone.
 */
package com.renratec.etsiptviptv.DB;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bouquet of the 001/004 servers: type "1" holds live channels. Its id is the primary key in
 * the PACKAGE table.
 */
public class Package implements Parcelable, ChannelCallback {
    /**
     * Also the _id key of PACKAGE; left null, it lets SQLite assign one on insert.
     */
    public Long id;
    public String name;
    public String logo;
    public String type;
    /**
     * Local flags that start false in a new Package; a NULL column reads back as null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Long parentId;

    public Package() {
    }

    /**
     * Full constructor in PACKAGE column order, which PackageDao.readEntity uses.
     */
    public Package(Long id, String name, String logo, String type, Boolean isFavorite, Boolean isLock, Long parentId) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.type = type;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.parentId = parentId;
    }

    /**
     * readValue gives back null for a value written as null, so a null id, flags or parentId
     * survive the round trip.
     */
    protected Package(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        logo = in.readString();
        type = in.readString();
        isFavorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isLock = (Boolean) in.readValue(Boolean.class.getClassLoader());
        parentId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(type);
        dest.writeValue(isFavorite);
        dest.writeValue(isLock);
        dest.writeValue(parentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel in) {
            return new Package(in);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };

    /** Bouquets are the same when their ids are (LeftMenuView finds the current one by it). */
    @Override
    public boolean equals(Object other) {
        // Example: two Packages with id 5 but different names or logos are equal.
        return other instanceof Package && id != null && id.equals(((Package) other).id);
    }

    @Override
    public int hashCode() {
        // Hashes only id, in step with equals; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
