/*
 * Plain bean holding an int code and a url. Getters and setters exist, but the fields are public
 * and can also be set directly.
 */
package com.renratec.etsiptviptv.DB;

public class VersionInfo {

    public int adCode;
    public String url;

    public int getAdCode() {
        return adCode;
    }

    public String getUrl() {
        return url;
    }

    public void setAdCode(int adCode) {
        this.adCode = adCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
