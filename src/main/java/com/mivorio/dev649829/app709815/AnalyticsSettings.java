package com.mivorio.dev649829.app709815;

/**
 * The app's analytics settings, one instance for the whole process.
 */
public final class AnalyticsSettings {

    private AnalyticsSettings() {
    }

    /**
     * Creates the instance on first use.
     */
    static final class Holder {
        static final AnalyticsSettings INSTANCE = new AnalyticsSettings();
    }
}
