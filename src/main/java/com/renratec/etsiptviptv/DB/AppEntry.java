/*
 * Plain holder for one APP_ENTRY row, whose four fields AppEntryDao binds and reads in the order
 * id, appPackage, title, type.
 */
package com.renratec.etsiptviptv.DB;

/**
 * An app pinned on the launcher's app screen (type 0), by package name and label.
 */
public class AppEntry {
    public Long id;
    public String appPackage;
    public String title;
    public Long type;

    public AppEntry() {
    }

    /**
     * Full constructor in column order, which AppEntryDao.readEntity uses; any argument may be
     * null when its column is NULL.
     */
    public AppEntry(Long id, String appPackage, String title, Long type) {
        this.id = id;
        this.appPackage = appPackage;
        this.title = title;
        this.type = type;
    }

    /**
     * id starts null, so the first insert lets SQLite pick the row id, which AppEntryDao then
     * writes back through setId; type is a primitive long here and so is never null.
     */
    public AppEntry(String appPackage, String title, long type) {
        this(null, appPackage, title, type);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
