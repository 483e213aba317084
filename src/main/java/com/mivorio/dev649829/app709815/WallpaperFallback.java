package com.mivorio.dev649829.app709815;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * How this build sets a wallpaper when the "set as" chooser is not the way. The settings ship in
 * res/values/settings.xml and are read on first use.
 */
public final class WallpaperFallback {

    /** R.bool.wallpaper_fallback. */
    static Boolean fallback;
    /** R.bool.wallpaper_chooser_forced. */
    static Boolean chooserForced;

    private WallpaperFallback() {
    }

    /**
     * Whether the system wallpaper picker stands in when no "set as" chooser can start.
     */
    public static boolean hasFallback() {
        if (fallback == null) {
            fallback = MivorioApplication.getAppResources().getBoolean(R.bool.wallpaper_fallback);
        }
        return fallback;
    }

    /**
     * Whether the "set as" chooser is used even where the wallpaper could be set directly.
     */
    public static boolean isChooserForced() {
        if (chooserForced == null) {
            chooserForced = MivorioApplication.getAppResources().getBoolean(R.bool.wallpaper_chooser_forced);
        }
        return chooserForced;
    }

    /**
     * Opens the system wallpaper picker; a toast tells when it can't start either.
     */
    public static void showFallback(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }
}
