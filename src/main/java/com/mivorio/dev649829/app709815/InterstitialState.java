package com.mivorio.dev649829.app709815;

/**
 * When InterstitialHelperBase.show runs the caller's action.
 */
public final class InterstitialState {
    /** Before the ad is even looked at. */
    public static final int IMMEDIATE = 0;
    /** Right after the ad is asked to show. */
    public static final int AFTER_SHOW = 1;
    /** Once the ad is on screen. */
    public static final int ON_SHOWN = 2;
    /** Once the ad is closed. */
    public static final int ON_DISMISSED = 3;

    private InterstitialState() {
    }
}
