/*
 * Category data that Gson fills from server JSON through the three SerializedName fields, plus two
 * local flags; unlike Cat it has neither a cover nor Parcel support.
 */
package com.renratec.etsiptviptv.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A VOD category of the Xtream or 002 servers. Its name is the primary key in the CAT_IUD table;
 * parentId is 301/302 (002 series/films) or 601/602 (Xtream series/films).
 */
public class CatIUD implements ChannelCallback {
    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("category_id")
    public Long categoryId;

    @SerializedName("parent_id")
    public Long parentId;

    /**
     * Not mapped by SerializedName; they start false, and the full constructor can replace them
     * with any value, null included.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;

    public CatIUD() {
    }

    /**
     * Arguments follow the field declaration order: name, id, parent, then the two flags.
     */
    public CatIUD(String categoryName, Long categoryId, Long parentId, Boolean isFavorite, Boolean isLock) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
