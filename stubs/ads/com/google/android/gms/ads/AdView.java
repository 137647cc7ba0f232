/*
 * Stand-in for the ad SDK's banner view (com.google.android.gms.ads.AdView): an empty view that
 * fits in the layouts, loads no ad and so takes no height.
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
	}

	/** Loads nothing. */
	public void loadAd(AdRequest request) {
	}

}
