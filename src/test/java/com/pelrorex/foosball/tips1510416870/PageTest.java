/*
 * Checks start-up and page handling of MainActivity under Robolectric: the home URL and its
 * parameters, the no-network and failure dialogs, and how the WebView clients treat links,
 * progress and errors. It also checks the loading frame shown around an injected script and the
 * full-screen custom view the page's video can open. Several tests call the activity's
 * WebViewClient and WebChromeClient callbacks directly, as the WebView would, and advance the main
 * looper's clock to fire delayed work.
 */
package com.pelrorex.foosball.tips1510416870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, page flow and full-screen content. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
	/**
	 * Null when the WebView has loaded nothing, which the no-network test relies on.
	 */
	static String loadedUrl(MainActivity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}

	static boolean shows(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Connectivity is changed on the application's manager before the activity is built, so the
	 * app sees the change at start.
	 */
	static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static CharSequence alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void startLoadsTheHomeUrlWithEveryParameterAndKeepsTheInstallId() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String url = loadedUrl(activity, R.id.fbwebView);
		// The URL carries the language, fixed version and framework numbers, the Android release,
		// the wifi flag, the package and the install id.
		assertEquals("http://localhost/tips/index.php?src=app&lang=" + Locale.getDefault().getLanguage() + "&v=7&sdk="
				+ Build.VERSION.RELEASE + "&framework=3&ytube=1&otube=1&wifi=no&package=com.pelrorex.foosball.tips1510416870"
				+ "&install=" + new DeviceInfo().getInstallId(activity), url);
		assertEquals("file:///android_asset/loading.html", loadedUrl(activity, R.id.loadingWebview));
		assertEquals(activity.getString(R.string.defaultUserAgent),
				((WebView) activity.findViewById(R.id.fbwebView)).getSettings().getUserAgentString());
		// A second launch builds the same URL because the install id is kept in preferences.
		assertEquals(url, loadedUrl(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.fbwebView));
	}

	@Test
	public void withoutNetworkTheAlertShowsAndNothingLoads() {
		// With no active network the app shows the internetConnection alert and loads neither
		// WebView.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(activity.getString(R.string.internetConnection), alertMessage());
		assertNull(loadedUrl(activity, R.id.fbwebView));
		assertNull(loadedUrl(activity, R.id.loadingWebview));
	}

	@Test
	public void aFailureInStartUpShowsOoops() {
		// Removing the Wi-Fi entry makes start-up fail, and the app reports this with an Ooops!
		// title.
		shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Ooops!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void linksStayInsideAndTheProgressBarFollowsThePage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] {R.id.fbwebView, R.id.loadingWebview}) {
			WebView view = activity.findViewById(id);
			// Both WebViews load same-site links themselves and return true.
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/tips/next.php"));
			assertEquals("http://localhost/tips/next.php", shadowOf(view).getLastLoadedUrl());
		}
		WebView webView = activity.findViewById(R.id.fbwebView);
		// A link to another host also returns true but is not loaded; it is handed to an
		// ACTION_VIEW activity instead.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/other.html"));
		assertEquals("http://localhost/tips/next.php", shadowOf(webView).getLastLoadedUrl());  // other sites: the browser
		assertEquals("http://example.com/other.html", shadowOf(activity).getNextStartedActivity().getDataString());
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		android.widget.ProgressBar progress = activity.findViewById(R.id.progressbar_Horizontal);
		// The bar shows the given percent and hides only at 100.
		chrome.onProgressChanged(webView, 40);
		assertEquals(40, progress.getProgress());
		assertEquals(View.VISIBLE, progress.getVisibility());
		chrome.onProgressChanged(webView, 100);
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void aPostLoadScriptShowsTheLoadingFrameUntilTheDelayAfterTheScriptIsInjected() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.fbwebView);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		String page = "http://localhost/tips/page.php";
		client.onPageStarted(webView, page, null);
		assertTrue(shows(activity, R.id.frameLayout1));  // no script: the page shows all along

		activity.postLoadScriptUrl = "http://localhost/tips/after.js";
		// With a post-load script set, the start of a page swaps in the loading frame.
		client.onPageStarted(webView, page, null);
		assertTrue(shows(activity, R.id.frameLayoutLoading) && !shows(activity, R.id.frameLayout1));
		// Finishing the page loads a javascript: URL that adds a script element with that address.
		client.onPageFinished(webView, page);
		assertTrue(loadedUrl(activity, R.id.fbwebView).startsWith("javascript:"));
		assertTrue(loadedUrl(activity, R.id.fbwebView).contains("s.src = 'http://localhost/tips/after.js'"));
		// Traced: 1900 ms after the script goes in, the loading frame still shows; at 2000 ms the
		// page frame comes back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(shows(activity, R.id.frameLayoutLoading));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(shows(activity, R.id.frameLayout1) && !shows(activity, R.id.frameLayoutLoading));

		// A load error puts the bundled missing.html page in the failed page's place.
		client.onReceivedError(webView, -2, "unreachable", page);
		assertEquals("file:///android_asset/missing.html", loadedUrl(activity, R.id.fbwebView));
	}

	/**
	 * Counts calls of the hide callback; it is static, so each test that reads it sets it to zero
	 * first.
	 */
	static int hidden;

	static View showCustomView(MainActivity activity, View view) {
		WebView webView = activity.findViewById(R.id.fbwebView);
		// Acts as the WebView asking for full screen, with the lambda serving as the callback the
		// activity calls when the view is hidden.
		shadowOf(webView).getWebChromeClient().onShowCustomView(view, () -> hidden++);
		assertTrue(shows(activity, R.id.customViewContainer) && webView.getVisibility() == View.GONE);
		assertEquals(view, ((FrameLayout) activity.findViewById(R.id.customViewContainer)).getChildAt(0));
		return webView;
	}

	/**
	 * After hiding, the WebView is back, the container is empty and hidden, hasCustomView is false
	 * and the callback has run timesHidden times in all.
	 */
	static void assertPageBack(MainActivity activity, int timesHidden) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fbwebView).getVisibility());
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.customViewContainer)).getChildCount());
		assertTrue(!shows(activity, R.id.customViewContainer) && !activity.hasCustomView());
		assertEquals(timesHidden, hidden);
	}

	@Test
	public void theBackKeyOrStoppingHidesACustomView() {
		hidden = 0;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();  // on the start page: the container stays for later videos
		showCustomView(activity, new View(activity));
		// The back key is consumed while a custom view shows, and it hides that view instead of
		// leaving.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertPageBack(activity, 1);
		showCustomView(activity, new View(activity));
		// Stopping the activity hides the custom view too.
		activity.onStop();
		assertPageBack(activity, 2);
	}

	@Test
	public void aVideoThatEndsOrFailsReturnsToThePage() {
		hidden = 0;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The view handed over is a holder with a VideoView inside, and the listeners the activity
		// set on it are fetched from its shadow: round 1 ends playback, round 2 reports an error,
		// and each returns to the page.
		for (int round = 1; round <= 2; round++) {
			FrameLayout holder = new FrameLayout(activity);
			VideoView video = new VideoView(activity);
			holder.addView(video);
			video.requestFocus();
			showCustomView(activity, holder);
			if (round == 1)
				shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
			else
				shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			assertPageBack(activity, round);
		}
	}
}
