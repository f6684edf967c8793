package com.renratec.etsiptviptv.util;

import android.content.Context;
import android.view.View;

public class LayoutUtils {
    /** True when the screen is laid out right to left (Arabic, Hebrew ...). */
    public static boolean isRtl(Context context) {
        // Follows the current configuration, so it changes with the user's locale.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
