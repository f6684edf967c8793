/*
 * Category data that Gson fills from server JSON through the SerializedName fields, that CatDao
 * keeps as a CAT row, and that can cross Android components in a Parcel. The Parcel constructor
 * reads the six fields in the exact order writeToParcel writes them, so the two must change
 * together.
 */
package com.renratec.etsiptviptv.DB;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A category of live channels or of VOD. Its name is the primary key in the CAT table; parentId
 * says whose category it is (200/300/600 live, 201/202 VOD series/films).
 */
public class Cat implements Parcelable, ChannelCallback {
    /**
     * Being the CAT key, two categories with the same name cannot be held as separate rows.
     */
    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("cover")
    public String cover;

    @SerializedName("category_id")
    public Long categoryId;

    @SerializedName("parent_id")
    public Long parentId;

    /**
     * Local flags, stored as IS_FAVORITE and IS_LOCK; they start false in a new Cat, but a NULL
     * column reads back as null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;

    public Cat() {
    }

    public Cat(String categoryName, String cover, Long categoryId, Long parentId, Boolean isFavorite, Boolean isLock) {
        this.categoryName = categoryName;
        this.cover = cover;
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
    }

    /**
     * parentId is a primitive long here, so it is never null; cover is left null.
     */
    public Cat(String categoryName, Long categoryId, long parentId, Boolean isFavorite, Boolean isLock) {
        this(categoryName, null, categoryId, parentId, isFavorite, isLock);
    }

    /**
     * readValue returns null for a value written as null, so null ids and flags survive the round
     * trip.
     */
    protected Cat(Parcel in) {
        categoryName = in.readString();
        cover = in.readString();
        categoryId = (Long) in.readValue(Long.class.getClassLoader());
        parentId = (Long) in.readValue(Long.class.getClassLoader());
        isFavorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isLock = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeString(cover);
        dest.writeValue(categoryId);
        dest.writeValue(parentId);
        dest.writeValue(isFavorite);
        dest.writeValue(isLock);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * Android rebuilds Cat objects from a Parcel through this public static CREATOR field.
     */
    public static final Creator<Cat> CREATOR = new Creator<Cat>() {
        @Override
        public Cat createFromParcel(Parcel in) {
            return new Cat(in);
        }

        @Override
        public Cat[] newArray(int size) {
            return new Cat[size];
        }
    };

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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
}
