/* Stand-in for StartApp's ads SDK, which no registry serves: it shows no ad and logs each call (tag "StartApp"). */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
	/**
	 * Ignores activity and returnAds, which StartApp's real init uses to set up its SDK.
	 */
	public static void init(Activity activity, String appId, boolean returnAds) {
		Log.i("StartApp", "init " + appId);
	}
}
