package com.renratec.etsiptviptv.util;

import android.text.TextUtils;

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
        // baseUrl is checked on each call, so setting it affects the next request.
        return baseUrl != null ? baseUrl : AppContext.context.getString(R.string.api_base_url);
    }

    /** Set by a test to the seller-ad stand-in it started; else the seller_ad_url setting. */
    public static String sellerAdUrl;

    /** The seller's ad service: the seller_ad_url setting where it is given, else fixedUrl. */
    public static String getSellerAdUrl(String fixedUrl) {
        String setting = sellerAdUrl != null ? sellerAdUrl : AppContext.context.getString(R.string.seller_ad_url);
        // An empty or null setting falls back to fixedUrl; for example, "" gives fixedUrl.
        return TextUtils.isEmpty(setting) ? fixedUrl : setting;
    }
}
