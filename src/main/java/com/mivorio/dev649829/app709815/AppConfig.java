package com.mivorio.dev649829.app709815;

/**
 * The app's configuration, one instance for the whole process.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * Creates the instance on first use.
     */
    static final class Holder {
        static final AppConfig INSTANCE = new AppConfig();
    }
}
