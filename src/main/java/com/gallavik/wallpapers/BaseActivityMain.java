package com.gallavik.wallpapers;

import android.support.v4.app.FragmentActivity;

/**
 * The app's base activity: declares the ad calls that BaseAdActitvity fills in and shows an ad
 * on every AD_EVERY_COUNT-th call of showCountAd.
 */
public abstract class BaseActivityMain extends FragmentActivity {

	/** How many counted events (pager page changes) pass between two ads. */
	static final int AD_EVERY_COUNT = 5;

	int adCount = 0;

	public abstract void showAd();

	public abstract void showBackAd();

	/**
	 * Counts one event, such as a page selected in the pager; every AD_EVERY_COUNT-th one shows
	 * an ad.
	 */
	public void showCountAd(int position) {
		adCount++;
		if (adCount % AD_EVERY_COUNT == 0) {
			showAd();
		}
	}
}
