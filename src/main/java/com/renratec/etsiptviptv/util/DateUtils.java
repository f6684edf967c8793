package com.renratec.etsiptviptv.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Epoch seconds, with an optional "==..." tail, as "yyyy-MM-dd HH:mm:ss"; "" when there is no
     * number.
     */
    public static String formatDate(String epochSeconds) {
        if (TextUtils.isEmpty(epochSeconds)) return "";
        // Only the part before the first "==" is the number: "60==x" gives "60".
        String seconds = epochSeconds.split("==")[0];
        // isDigitsOnly is true for an empty string, hence the isEmpty check. A sign or a space
        // also gives "".
        if (!TextUtils.isDigitsOnly(seconds) || seconds.isEmpty()) return "";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(Long.parseLong(seconds) * 1000));
    }
}
