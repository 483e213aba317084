package com.mivorio.dev649829.app709815;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.mivorio.dev649829.app709815.ads.AdPlacement;

/**
 * Stand-in for the ad network: no ad SDK is linked. No ad is ever loaded, ready or shown, inline
 * slots stay empty, and actions waiting on an interstitial go ahead at once.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void initialize(Context context) {
        // No ad network to start.
    }

    /**
     * No ad network to ask: the slot stays empty.
     */
    public static void loadInlineAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
    }

    public static void onInterstitialFinished() {
        // No interstitial to load the next one for.
    }

    /**
     * The interstitial helper the app uses: its ad is never loaded or ready.
     */
    public static final class Interstitial extends InterstitialHelperBase {

        @Override
        protected int getState() {
            return InterstitialState.AFTER_SHOW;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected boolean isReady() {
            return false;
        }
    }
}
