/*
 * Converts dp and sp values to pixels.
 */
package com.calnozo.fit.utils;

import android.content.res.Resources;

/**
 * Unit conversions with the system display metrics, so no Context is needed (AdConstants uses
 * them in a static initializer).
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.625
        // is 26.25 px and gives 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
