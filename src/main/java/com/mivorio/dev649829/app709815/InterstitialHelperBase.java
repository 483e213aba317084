/*
 * Provides the base for interstitial helpers. show stores an action and, depending on the state
 * constant that getState returns, runs it at once, leaves it for onShown or onDismissed, or runs
 * it when no ad is ready. Each run goes through runPendingAction, which clears the action so it
 * runs at most once. AdLoader.onInterstitialFinished is called alongside each run. A nested
 * receiver watches playback-state broadcasts and, on a pause while resumeAudio is set, records the
 * paused audio item in the shared static fields and clears the flag.
 */
package com.mivorio.dev649829.app709815;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static Context appContext;

    static AudioServiceReceiver audioReceiver = null;

    static AudioItem currentAudio;
    static boolean resumeAudio;

    boolean enabled = true;

    protected abstract int getState();

    /**
     * Each show call replaces this, so an earlier action still waiting for onShown or onDismissed
     * is dropped.
     */
    private Runnable pendingAction;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean canShow(Activity activity);

    /**
     * With IMMEDIATE, the action runs before readiness is checked. With any other state, it runs
     * here when isReady is false or the state is AFTER_SHOW. ON_SHOWN and ON_DISMISSED with a
     * ready ad leave it for the callbacks. The return value is always isReady.
     */
    public final boolean show(Runnable action) {
        pendingAction = action;

        if (getState() == InterstitialState.IMMEDIATE) {
            runPendingAction();

            AdLoader.onInterstitialFinished();
        }

        boolean result = isReady();

        if (getState() != InterstitialState.IMMEDIATE && (!result || getState() == InterstitialState.AFTER_SHOW)) {
            runPendingAction();

            AdLoader.onInterstitialFinished();
        }

        return result;
    }

    protected void onActivityReady(Activity activity) {
    }

    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    /**
     * Notifies AdLoader whatever the state; the action runs here only for ON_SHOWN.
     */
    final protected void onShown() {
        if (getState() == InterstitialState.ON_SHOWN) {
            runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }

    final protected void onDismissed() {
        if (getState() == InterstitialState.ON_DISMISSED) {
            runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if ("".equals(action)) {
                    String stateString = intent.getStringExtra("");

                    AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(stateString);

                    // Only the Paused state is handled; the audio item is captured once, because
                    // resumeAudio is cleared right after.
                    switch (state) {
                        case Paused:
                            if (resumeAudio) {
                                currentAudio = intent.getParcelableExtra("");
                                resumeAudio = false;
                            }
                            break;
                    }
                }
            }
        }
    }
}
