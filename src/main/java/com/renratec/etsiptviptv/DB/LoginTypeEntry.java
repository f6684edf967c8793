package com.renratec.etsiptviptv.DB;

/**
 * One server slot of the box launcher; the list of them is saved as a JSON array under "login
 * server type select". Slot 0 logs in by code (type "kind@code", kind 0 to 3), slots 1 to 4 are
 * Xtream servers (url, userName, userPwd). state 0 is the selected slot, loginState 0 a slot
 * logged in.
 */
public class LoginTypeEntry {
    /**
     * Slot number: 0 is the code slot, 1 to 4 are the Xtream slots.
     */
    private int id;
    /**
     * For slot 0 this is "kind@code", with kind 0 to 3 before the @.
     */
    private String type;
    private String msg;
    /**
     * 1 means not selected and not logged in, so a new slot starts unselected and logged out; 0
     * marks the selected or logged-in slot.
     */
    private int state = 1;
    private int loginState = 1;
    private String url;
    private String userName;
    private String userPwd;
    private String expireDate;

    /** Logs the slot out: it keeps its id and selection and forgets its login. */
    public void cleanData() {
        // Empty strings rather than null, so readers of a cleared slot never see null; id and
        // state are left alone, so the slot keeps its place and selection.
        type = "";
        msg = "";
        url = "";
        userName = "";
        userPwd = "";
        expireDate = "";
        loginState = 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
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
