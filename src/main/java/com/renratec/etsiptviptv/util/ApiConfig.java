package com.renratec.etsiptviptv.util;

import com.renratec.etsiptviptv.AppContext;
import com.renratec.protvbox.R;

/**
 * Values the app shares with its provider.
 */
public class ApiConfig {
    /** AES key and IV of the provider's encrypted fields (16 characters: AES-128). */
    public static final String CONFIG_TOKEN = "pRtVbX7wQ2mL9sKe";

    /** Set by a test to the provider stand-in it started; else the api_base_url setting. */
    public static String baseUrl;

    /** The provider's code-based API, ending in "/". */
    public static String getBaseUrl() {
        return baseUrl != null ? baseUrl : AppContext.context.getString(R.string.api_base_url);
    }
}
