/*
 * Checks when StartApp ads appear by counting log entries under the tag StartApp, so it depends on
 * the StartApp classes in the test build logging each call by name. Every test gets a fresh
 * MainActivity from Robolectric, its main WebView and the object that WebView exposes to scripts
 * as Android. It drives them with back-key events and direct bridge calls, on a main looper whose
 * clock moves only when the test advances it.
 */
package com.pelrorex.foosball.tips1510416870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.startapp.android.publish.ads.banner.Banner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Ads at start-up, on the back key, on leaving and from the page. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * JUnit makes a new instance for each test, so these run again every time and no state in the
	 * activity carries over between tests.
	 */
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	WebView webView = activity.findViewById(R.id.fbwebView);
	MainActivity.JsBridge page = (MainActivity.JsBridge) shadowOf(webView).getJavascriptInterface("Android");

	static long startAppCalls(String call) {
		// Matches by prefix, so a call logged with arguments, such as init followed by the id,
		// still counts under its name.
		return ShadowLog.getLogsForTag("StartApp").stream().filter(item -> item.msg.startsWith(call)).count();
	}

	static void waitSeconds(int seconds) {
		// Moves the paused main looper's clock forward and runs every task posted for that span,
		// which is how the delayed banner and the pause between ads get to expire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	void pressBack() {
		// Sends both halves of a key press, since the activity may act on either one.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	Banner banner() {
		LinearLayout mainView = activity.findViewById(R.id.mainView);
		// The banner is expected as the last child of mainView; until it is added, the last child
		// is some other view and null comes back.
		View last = mainView.getChildAt(mainView.getChildCount() - 1);
		return last instanceof Banner ? (Banner) last : null;
	}

	@Test
	public void startUpShowsTheSplashThenTheBannerAndTheExitNetwork() {
		assertEquals(1, startAppCalls("showSplash"));
		assertEquals(1, startAppCalls("init " + activity.getString(R.string.startAppId)));
		// Right after start-up no banner has been added; it appears only once five seconds have
		// run on the looper.
		assertNull(banner());
		waitSeconds(5);
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals("startapp", activity.activeExitNetwork);
	}

	@Test
	public void backThroughTheHistoryShowsAnAdAfterTheFirstCountThenEveryCadency() {
		// With history to go back to, each press goes back in the page instead of leaving, so only
		// the back-key ad count is tested.
		shadowOf(webView).setCanGoBack(true);
		String ads = "";
		for (int press = 1; press <= 12; press++) {
			long before = startAppCalls("showAd");
			pressBack();
			ads += startAppCalls("showAd") > before ? press + " " : "";
			// Four seconds between presses let the pause after a shown ad run out, so a missing ad
			// can only come from the count.
			waitSeconds(4);
		}
		// Traced: the first ad comes at press 2, then every fifth press after it gives 7 and 12.
		assertEquals("2 7 12 ", ads);  // adsAfterbackFirst 2, adsAfterbackCadency 5
		assertEquals(12, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void videosCountAsContentTheSameWay() {
		String ads = "";
		for (int video = 1; video <= 7; video++) {
			long before = startAppCalls("showAd");
			page.sendMessage("youtube://dQw4w9WgXcQ");
			ads += startAppCalls("showAd") > before ? video + " " : "";
			waitSeconds(4);
		}
		// Traced: an ad at video 1, then every third video gives 4 and 7.
		assertEquals("1 4 7 ", ads);  // adsAftercontentFirst 1, adsAftercontentCadency 3
	}

	@Test
	public void noSecondAdDuringThePause() {
		// The first call shows an ad and starts the pause; the call right after falls inside the
		// pause and shows nothing, while after three seconds a new ad goes through.
		page.adsDisplay("startapp");
		page.adsDisplay();
		assertEquals(1, startAppCalls("showAd"));
		waitSeconds(3);
		page.adsDisplay();
		assertEquals(2, startAppCalls("showAd"));
	}

	@Test
	public void leavingShowsTheExitAdThenTheExitDialog() {
		// With no history the back key means leaving: the exit ad shows and the exit dialog opens
		// with it.
		pressBack();
		assertEquals(1, startAppCalls("showAd"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.closingActivity), shadowOf(dialog).getTitle());
		// The negative button keeps the app open; idling for zero seconds runs whatever the click
		// posted.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitSeconds(0);
		assertFalse(activity.isFinishing() || dialog.isShowing());

		pressBack();  // the exit ad was shown: now the exit dialog alone
		assertEquals(1, startAppCalls("showAd"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitSeconds(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thePageChoosesTheExitNetworkByName() {
		// An unknown name leaves the configured exit network as it was.
		page.adsSetExit("unknown", false);
		assertEquals("startapp", activity.adConfig.exitNetwork);
		page.adsSetExit("leadbolt", true);
		assertEquals("leadbolt", activity.activeExitNetwork);
		// With leadbolt as the active exit network, nothing goes through StartApp and the back key
		// finishes the activity at once.
		pressBack();
		assertTrue(activity.isFinishing());
		assertEquals(0, startAppCalls("showAd"));
	}

	@Test
	public void thePageSetsNetworksKeywordsIdsAndTheBanner() {
		// Preloading leadbolt makes it the active network.
		page.adsPreload("leadbolt");
		assertEquals("leadbolt", activity.activeNetwork);
		page.adsSetCloseContent("unknown");
		assertEquals("startapp", activity.adConfig.contentNetwork);
		page.adsSetCloseContent("leadbolt");
		// The call with no argument keeps the content network set last.
		page.adsSetCloseContent();
		assertEquals("leadbolt", activity.adConfig.contentNetwork);
		page.adsSetKeywords(",kw:foosball");
		// Keywords are appended after the generated wifi and package parameters.
		assertTrue(activity.networkParams.startsWith("wifi:no,package:"));
		assertTrue(activity.networkParams.endsWith(",kw:foosball"));
		page.adsSetNetworkId("startapp", "42", 0);
		assertEquals("42", activity.adConfig.startAppId);

		page.adsSetBannerNetwork("");  // the configured banner network
		assertEquals(View.VISIBLE, banner().getVisibility());
		// none hides the banner but leaves it in place as the last child, so a later call can show
		// it again.
		page.adsSetBannerNetwork("none");
		assertEquals(View.GONE, banner().getVisibility());
		page.adsSetBannerNetwork("startapp");
		assertEquals(View.VISIBLE, banner().getVisibility());
	}
}
