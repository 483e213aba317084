/*
 * Checks which store link a run starts, using Robolectric's package manager: each test picks a
 * build by setting MarketUtils' cached statics, registers a resolver for only the URLs that should
 * open, then runs the link. With activity checking on, a start that nothing resolves throws
 * ActivityNotFoundException, so MarketUtils moves on to the next URL or the toast.
 */
package com.mivorio.dev649829.app709815;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Market177428.runIntent opens the store page through MarketUtils for the Google,
 * Amazon and alternate builds, falling back to the web page, else a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private static final String PKG = "com.mivorio.dev649829.app709815";

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        shadowApp.checkActivities(true);
    }

    @After
    public void tearDown() {
        // Both values are cached on first read, so without this reset a test's store or link would
        // carry into later tests.
        MarketUtils.store = null;
        MarketUtils.alternateMarketLink = null;
    }

    private void resolve(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "store.app.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    /**
     * Runs the store link from the application context, where Robolectric, like Android, refuses a
     * start without FLAG_ACTIVITY_NEW_TASK; returns the intent it started, or null.
     */
    private Intent run() {
        new Market177428().runIntent(app);
        Intent started = shadowApp.getNextStartedActivity();
        if (started != null) {
            assertEquals(Intent.ACTION_VIEW, started.getAction());
        }
        return started;
    }

    @Test
    public void googleBuildOpensMarketElseWebElseToast() {
        // No URL resolves yet, so both the store and the web starts fail and only the toast is
        // left.
        assertNull(run());
        assertEquals(app.getString(R.string.unable_to_open_market_link),
                ShadowToast.getTextOfLatestToast());

        String web = "http://play.google.com/store/apps/details?id=" + PKG;
        // Only the web URL resolves, so the failed store start falls through to it.
        resolve(web);
        assertEquals(web, run().getDataString());

        String market = "market://details?id=" + PKG;
        // Once the store URL resolves too, it wins because it is tried first.
        resolve(market);
        assertEquals(market, run().getDataString());
    }

    @Test
    public void amazonBuildOpensAmznElseWeb() {
        // Setting the cached value skips reading R.string.market_store.
        MarketUtils.store = "amazon";
        String web = "http://www.amazon.com/gp/mas/dl/android?p=" + PKG;
        resolve(web);
        assertEquals(web, run().getDataString());

        String amzn = "amzn://apps/android?p=" + PKG;
        resolve(amzn);
        assertEquals(amzn, run().getDataString());
    }

    @Test
    public void amazonAppIdNeedsPackage() {
        assertEquals("android?p=" + PKG, MarketUtils.getAmazonAppId("details?id=" + PKG));
        // A sublink without an id parameter and one with an empty id both give "".
        assertEquals("", MarketUtils.getAmazonAppId("search?q=photos"));
        assertEquals("", MarketUtils.getAmazonAppId("details?id="));
    }

    @Test
    public void alternateBuildOpensItsLinkAndWithoutOneDoesNothing() {
        MarketUtils.store = "alternate";
        // With no alternate link, nothing starts and, unlike the Google build, no toast is shown.
        assertNull(run());
        assertNull(ShadowToast.getLatestToast());
        assertNull(MarketUtils.getAlternateMarketLink(app, "details?id=" + PKG));

        // The link is the prefix followed by the sublink, e.g. the prefix plus "details?id=" and
        // the package.
        MarketUtils.alternateMarketLink = "https://store.example/app/";
        String link = "https://store.example/app/details?id=" + PKG;
        resolve(link);
        assertEquals(link, run().getDataString());
    }
}
