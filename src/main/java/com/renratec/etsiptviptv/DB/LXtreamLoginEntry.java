package com.renratec.etsiptviptv.DB;

/**
 * The IPTV app's saved login, one JSON object under "login server type select". type is "001",
 * "002", "003", "004" (a code login: code and msg) or "xtream" (url, userName, userPwd and
 * expireDate).
 */
public class LXtreamLoginEntry {
    /**
     * Which fields hold values depends on type: code and msg for the code logins; url, userName,
     * userPwd and expireDate for "xtream". The others stay null.
     */
    private String type;
    private String code;
    private String msg;
    private String url;
    private String userName;
    private String userPwd;
    /**
     * Kept as the text that was saved; nothing in this class parses it.
     */
    private String expireDate;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
