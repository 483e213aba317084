package com.mivorio.dev649829.app709815;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a gallery's id in the name of the screen that shows it, e.g. 115738 for Gallery115738.
 */
public final class GalleryIdResolver {

    private static final Pattern ID = Pattern.compile("\\d+");

    private GalleryIdResolver() {
    }

    /**
     * Returns the first number in the activity's class name, or -1 when it has none.
     */
    public static int resolve(Activity activity) {
        Matcher matcher = ID.matcher(activity.getClass().getSimpleName());
        return matcher.find() ? Integer.parseInt(matcher.group()) : -1;
    }
}
