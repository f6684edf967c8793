package com.renratec.etsiptviptv.DB;

/**
 * The ad part of a renewal reply; the app reads nothing from it.
 */
public class Ad {
}
