package com.mivorio.dev649829.app709815;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The store this build is for and the build's store-dependent features. The settings ship in
 * res/values/settings.xml and are read on first use.
 */
public final class MarketUtils {

    /** google, amazon or alternate: R.string.market_store. */
    static String store;
    /** The alternate store's link prefix, "" for none: R.string.alternate_market_link. */
    static String alternateMarketLink;
    /** R.bool.wallpaper_disabled. */
    static Boolean wallpaperDisabled;

    private MarketUtils() {
    }

    private static String getStore() {
        if (store == null) {
            store = MivorioApplication.getAppResources().getString(R.string.market_store);
        }
        return store;
    }

    public static boolean isAmazonBuild() {
        return "amazon".equals(getStore());
    }

    public static boolean isAlternateMarket() {
        return "alternate".equals(getStore());
    }

    /**
     * Whether this build offers no set-as-wallpaper action.
     */
    public static boolean isWallpaperDisabled() {
        if (wallpaperDisabled == null) {
            wallpaperDisabled = MivorioApplication.getAppResources().getBoolean(R.bool.wallpaper_disabled);
        }
        return wallpaperDisabled;
    }

    /**
     * The Amazon app id ("android?p=package") for the package a Google Play sublink such as
     * "details?id=package" names, or "" when it names none.
     */
    public static String getAmazonAppId(String subLink) {
        String packageName = Uri.parse("market://" + subLink).getQueryParameter("id");
        return TextUtils.isEmpty(packageName) ? "" : "android?p=" + packageName;
    }

    /**
     * The alternate store's link for the sublink, or null when the build names no such store.
     */
    public static String getAlternateMarketLink(Context context, String subLink) {
        if (alternateMarketLink == null) {
            alternateMarketLink = context.getString(R.string.alternate_market_link);
        }
        return alternateMarketLink.length() > 0 ? alternateMarketLink + subLink : null;
    }

    /**
     * Opens the store app at marketUrl, else a browser at webUrl, else shows a toast.
     */
    public static void openMarketLink(Context context, String marketUrl, String webUrl) {
        if (!view(context, marketUrl) && !view(context, webUrl)) {
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Outside an activity there is no task to start the store in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
