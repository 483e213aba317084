/*
 * Opens this item's store page, choosing the store by build. Amazon builds use an app id derived
 * from the sublink resource, alternate-market builds use a link built from it, and all others use
 * the Play store. Each branch hands a store URI plus a web fallback URL to
 * MarketUtils.openMarketLink.
 */
package com.mivorio.dev649829.app709815;

import android.content.Context;
import android.widget.Toast;

public class Market177428 {
	
	//Returns the (sub)link for the specific item in the app store.
	private String getStoreSubLink(Context context) {
		return context.getApplicationContext().getResources().getString(R.string.Market177428_sublink);
	}	
	
	public void runIntent(Context context) {
		
		String subLink = getStoreSubLink(context);
		
		if (MarketUtils.isAmazonBuild()) {
			String marketUrl = "amzn://apps/";

			String appId = MarketUtils.getAmazonAppId(subLink);
			// An empty app id means none could be derived, so a toast is shown instead.
			if (appId.length() > 0) {
				String webUrl = "http://www.amazon.com/gp/mas/dl/" + appId;
				MarketUtils.openMarketLink(context, marketUrl + appId, webUrl);
			}
			else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if (MarketUtils.isAlternateMarket()) {
            String marketLink = MarketUtils.getAlternateMarketLink(context, subLink);
            // A null or empty alternate link opens nothing and shows no message.
            if ((marketLink != null) && (!marketLink.equals(""))) {
                MarketUtils.openMarketLink(context, marketLink, marketLink);
            }
		}
		else {
			String marketUrl = "market://" + subLink;
			String webUrl;

			// Sublinks starting with details? or developer? go under the Play store's apps path
			// over http, dev? goes under the same path over https, and anything else goes directly
			// under the store path.
			if (subLink.startsWith("details?") || (subLink.startsWith("developer?"))) {
				webUrl = "http://play.google.com/store/apps/" + subLink;
			} else if (subLink.startsWith("dev?")) {
				webUrl = "https://play.google.com/store/apps/" + subLink;
			} else {
				webUrl = "http://play.google.com/store/" + subLink;
			}

			MarketUtils.openMarketLink(context, marketUrl, webUrl);
		}
	}
}
