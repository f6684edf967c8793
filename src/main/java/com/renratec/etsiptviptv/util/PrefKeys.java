package com.renratec.etsiptviptv.util;

/**
 * Preference keys shared by several screens.
 */
public class PrefKeys {
    /** 1 once the user has ticked the statement box on a login screen, else 0. */
    public static final String STATEMENT_CHECKBOX_KEY = "statement checkbox";
}
