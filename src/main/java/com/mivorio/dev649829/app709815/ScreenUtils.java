package com.mivorio.dev649829.app709815;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts that layout code sizes itself from.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Whether the screen is of Android's large or extra-large size class.
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The full screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
