/*
 * Plain data holder for one series package, with the same seven fields, getters and setters as
 * PackageFilm; the seven-argument constructor takes its values in field order id, name, logo,
 * type, isFavorite, isLock, parentId.
 */
package com.renratec.etsiptviptv.DB;

/**
 * A series package of the 001/004 servers, under parent 101; the PACKAGE_SERIES table.
 */
public class PackageSeries {
    public Long id;
    public String name;
    public String logo;
    public String type;
    /**
     * false only for objects made with the no-argument constructor; the full constructor can set
     * null.
     */
    public Boolean isFavorite = false;
    public Boolean isLock = false;
    public Long parentId;

    public PackageSeries() {
    }

    /**
     * Assigns every argument as given, so null flags stay null here instead of falling back to
     * false.
     */
    public PackageSeries(Long id, String name, String logo, String type, Boolean isFavorite, Boolean isLock, Long parentId) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.type = type;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
        this.parentId = parentId;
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
