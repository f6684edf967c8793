/*
 * Two blocking network calls that return null instead of throwing. postSellerAd sends a
 * form-encoded POST and reads the reply as UTF-8; downloadBitmap decodes an image straight from
 * the stream. Each failure is logged through AppLog before null is returned, so callers must test
 * for null.
 */
package com.renratec.etsiptviptv.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.renratec.etsiptviptv.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls, for code that already runs on its own thread.
 */
public class HttpHelper {

    /** Posts the activation code to the seller's renewal service; its JSON reply, or null. */
    public static String postSellerAd(String url, String activeCode) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is the single form field code=...; Uri.encode percent-escapes the code
                // so characters like & or spaces cannot break the form.
                out.write(("code=" + Uri.encode(activeCode)).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 yields null without reading a body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1, then decodes the whole body as UTF-8 at once.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            AppLog.logException(e, "seller ad");
            return null;
        }
    }

    /** The image at url, or null when it can't be had. */
    public static Bitmap downloadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for data it cannot decode, so null covers both an
            // unreadable image and a failed request.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            AppLog.logException(e, "bitmap");
            return null;
        }
    }
}
