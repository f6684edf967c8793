package com.renratec.etsiptviptv.api;

/**
 * The "tags" of a media stream's description (see DB.Video).
 */
public class Tags {
}
