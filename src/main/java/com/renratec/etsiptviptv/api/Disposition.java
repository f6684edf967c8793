package com.renratec.etsiptviptv.api;

/**
 * The "disposition" of a media stream's description (see DB.Video).
 */
public class Disposition {
}
