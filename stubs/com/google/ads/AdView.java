/*
 * Stand-in for an ad network's banner, which is not rebuilt here: a banner-high view that shows a
 * plain placeholder with a word on it once it is loaded.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	private boolean loaded = false;

	public AdView(Activity activity) {
		super(activity);
		// A banner is 50 dp high and as wide as its parent.
		int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFF455A64);
		setTextColor(Color.WHITE);
	}

	public void loadAd() {
		setText("Ad");
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}
}
