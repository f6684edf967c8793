/*
 * Plain holder for a status string and an accompanying message.
 */
package com.renratec.etsiptviptv.DB;

public class Status {
    public String status;
    public String msg;
}
