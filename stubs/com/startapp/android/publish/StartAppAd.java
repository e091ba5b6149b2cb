package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, which cannot be had here. It has only the members the screens
 * call, shows no ads and does nothing, so the screens run as they would with no ad to show.
 */
public class StartAppAd {

	public enum AdMode {
		AUTOMATIC
	}

	public StartAppAd(Context context) {
	}

	public static void init(Activity activity, String developerId, String appId) {
	}

	public static void showSlider(Activity activity) {
	}

	public void loadAd(AdMode mode) {
	}

	public void showAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
