package com.renratec.etsiptviptv.DB;

/**
 * Plain holder for two parallel sets of version code, name, url and release note, one set prefixed
 * test, plus an int option.
 */
public class VersionUpdateInfo {
    public String testUrl;
    public String url;
    public int versionCode;
    public int testVersionCode;
    public int option;
    public String testVersionName;
    public String versionName;
    public String releaseNote;
    public String testReleaseNote;

}
