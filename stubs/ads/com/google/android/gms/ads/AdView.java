/*
 * Stand-in for the ad SDK's banner view (com.google.android.gms.ads.AdView): an empty view that
 * fits in the layouts and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads nothing. */
	public void loadAd(AdRequest request) {
	}

}
