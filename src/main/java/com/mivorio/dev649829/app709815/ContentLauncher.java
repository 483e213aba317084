package com.mivorio.dev649829.app709815;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a content screen at the point the interstitial helper chooses.
 */
public final class ContentLauncher {

    private ContentLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        new AdLoader.Interstitial().show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
