/*
 * Converts density-independent pixels to whole pixels with the app context's screen density; for
 * example, 10 dp at density 1.5 gives 15.
 */
package com.renratec.etsiptviptv.util;

import com.renratec.etsiptviptv.AppContext;

public class DimenUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * AppContext.context.getResources().getDisplayMetrics().density);
    }
}
