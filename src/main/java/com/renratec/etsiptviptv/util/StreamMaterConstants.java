package com.renratec.etsiptviptv.util;

/**
 * Constants of the stream addresses.
 */
public class StreamMaterConstants {
    /** Decrypts Channel.ch; the same key as the provider's other fields. */
    public static final String CONFIG_TOKEN = ApiConfig.CONFIG_TOKEN;
}
