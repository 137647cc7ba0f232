/*
 * Stand-in for the interstitial ad SDK (com.purplebrain.adbuddiz.sdk.AdBuddiz): caches and shows
 * no ad.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public class AdBuddiz {

	public static void setPublisherKey(String publisherKey) {
	}

	public static void cacheAds(Activity activity) {
	}

	public static void showAd(Activity activity) {
	}

}
