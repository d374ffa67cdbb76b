/*
 * Stand-in for AdMob's interstitial ad, which is not rebuilt here: each call only logs.
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {

	public InterstitialAd(Activity activity) {
	}

	public void showAd() {
		Log.i("InterstitialAd", "showAd");
	}

	public void loadAd() {
		Log.i("InterstitialAd", "loadAd");
	}
}
