/*
 * Carries two public strings, countryCode and type, with no behaviour.
 */
package com.renratec.etsiptviptv.DB;

public class IPEntry {
    public String countryCode;
    public String type;
}
