/*
 * Plain holder for an activation code plus device serial, mac and model. The four-argument
 * constructor takes mac before serial, which differs from the field order.
 */
package com.renratec.etsiptviptv.DB;

public class UserInfo {
    public String activeCode;
    public String serial;
    public String mac;
    public String model;

    public UserInfo(String activeCode, String mac, String serial, String model) {
        this.activeCode = activeCode;
        this.mac = mac;
        this.serial = serial;
        this.model = model;
    }

    public UserInfo() {

    }
}
