package com.mivorio.dev649829.app709815;

import com.flurry.android.FlurryAgentListener;

/**
 * The listener handed to Flurry when it is initialised.
 */
public class FlurryExceptionAvoid implements FlurryAgentListener {

    @Override
    public void onSessionStarted() {
        // Nothing waits for the session: screens report to Flurry whenever they start.
    }
}
