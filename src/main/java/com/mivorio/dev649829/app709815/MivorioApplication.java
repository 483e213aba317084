/*
 * Application subclass that stores the app's Resources and Context in static fields during
 * onCreate so other classes can reach them. attachBaseContext installs MultiDex first. onCreate
 * disables leak watching, configures Flurry with a crash listener, initializes AdLoader, and
 * touches the AppConfig and AnalyticsSettings holders.
 */
package com.mivorio.dev649829.app709815;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.squareup.leakcanary.RefWatcher;

/**
 * Application class that keeps the application's resources and context available to other classes
 * and initializes the app's services on startup.
 */
public class MivorioApplication extends AirBopApplication {

    private static Resources appResources = null;
    private static Context appContext = null;

    private RefWatcher refWatcher;

    /**
     * Returns the application's resources object
     * @return the application's resources
     */
    public static Resources getAppResources() {
        // This is null until onCreate has run.
        return appResources;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.refWatcher = RefWatcher.DISABLED;

        appResources = getResources();
        appContext = getApplicationContext();
        final AppConfig mivorioConfig = AppConfig.Holder.INSTANCE;

        // Initialize Flurry
        FlurryAgent.setVersionName("5.0.10");
        FlurryAgent.Builder flurryConfig = new FlurryAgent.Builder();
        flurryConfig.withLogEnabled(false);
        flurryConfig.withLogLevel(Log.VERBOSE);
        final FlurryExceptionAvoid crashReporting = new FlurryExceptionAvoid();
        flurryConfig.withListener(crashReporting);
        flurryConfig.build(this, "YOUR_FLURRY_API_KEY");

        AdLoader.initialize(this);

        AnalyticsSettings analyticsSettings = AnalyticsSettings.Holder.INSTANCE;
    }
}
