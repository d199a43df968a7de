package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view (the SDK is not served): it takes its place in the
 * layout, logs each request it is given under the tag "AdView", and shows nothing.
 */
public class AdView extends View {

	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(final AdRequest request) {
		Log.i("AdView", "loadAd " + request);
	}
}
