package com.pelrorex.foosball.tips1510416870;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.webkit.WebView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 3: start, page flow and full-screen content. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
	static String loadedUrl(MainActivity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}

	@Test
	public void startLoadsTheHomeUrlWithEveryParameterAndTheLoadingPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("http://localhost/tips/index.php?src=app&lang=" + Locale.getDefault().getLanguage() + "&v=7&sdk="
				+ Build.VERSION.RELEASE + "&framework=3&ytube=1&otube=1&wifi=no&package=com.pelrorex.foosball.tips1510416870"
				+ "&install=" + new DeviceInfo().getInstallId(activity), loadedUrl(activity, R.id.fbwebView));
		assertEquals("file:///android_asset/loading.html", loadedUrl(activity, R.id.loadingWebview));
	}
}
