/*
 * Finds the layout's buttons by their visible words, clicks them and checks what each one loads in
 * the main WebView, starts or shows. It also drives the rate prompt across repeated launches
 * within one test. Launch counts stay in the app's preferences for the whole test, so each launch
 * adds to them, and answering the prompt changes whether later launches show it.
 */
package com.pelrorex.foosball.tips1510416870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The layout's buttons and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks the first view whose text contains the word, then runs what the click posted on the
	 * main looper; it fails with IndexOutOfBoundsException when no view matches.
	 */
	static void click(MainActivity activity, String word) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String loaded(MainActivity activity) {
		// Reuses PageTest's helper, so both read the last URL the shadow WebView recorded.
		return PageTest.loadedUrl(activity, R.id.fbwebView);
	}

	static Intent started(MainActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks a button of the latest dialog and lets the posted work run.
	 */
	static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachButtonRunsItsHandler() {
		MainActivity activity = launch();
		click(activity, "Home");
		assertEquals("http://localhost/tips/index.php", loaded(activity));
		// The menu button toggles: the first click loads the script that shows the menu, the
		// second loads the one that hides it.
		click(activity, "Menu");
		assertEquals("javascript:(showMenu())", loaded(activity));
		click(activity, "Menu");
		assertEquals("javascript:(hideMenu())", loaded(activity));
		click(activity, "Print");
		assertEquals("http://localhost/tips/index.php?page=print", loaded(activity));
		click(activity, "Options");
		assertEquals("http://localhost/tips/index.php?page=options", loaded(activity));
		click(activity, "Rate");
		assertEquals(activity.getString(R.string.voteMsg), shadowOf(dialog()).getMessage());

		// Registers a text/plain send handler so the share chooser has a target.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"),
				BridgeTest.app("com.example.mail"));
		click(activity, "Share");
		assertEquals(Intent.ACTION_CHOOSER, started(activity).getAction());
		click(activity, "Pictures");
		assertEquals("http://localhost/tips/index.php?page=pictures&lang=" + Locale.getDefault().getLanguage(),
				started(activity).getDataString());
		click(activity, "Suggest");
		Intent suggest = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.eMailSubject), suggest.getStringExtra(Intent.EXTRA_SUBJECT));
		click(activity, "E-mail");
		Intent mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.companyEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Restart finishes this activity and starts its own launching intent again.
		click(activity, "Restart");
		assertTrue(activity.isFinishing());
		assertEquals(activity.getIntent(), started(activity));

		// A fresh activity is used for Exit because the first one is already finishing.
		MainActivity other = launch();
		click(other, "Exit");
		assertTrue(other.isFinishing());
	}

	@Test
	public void withoutAnEmailAppTheEmailButtonShowsAToast() {
		MainActivity activity = launch();
		// With activity checks on, starting an intent that no installed app resolves fails, so the
		// app falls back to a toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		click(activity, "E-mail");
		assertEquals(activity.getString(R.string.emailClient), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voteOpensTheStorePageAndLaterCloses() {
		MainActivity activity = launch();
		String web = activity.getString(R.string.urlGooglePlay) + activity.getString(R.string.nomPaquet);
		click(activity, "Rate");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(web, started(activity).getDataString());  // no store app: the web page alone
		assertNull(started(activity));

		// Installing a package named com.android.vending makes the app pick the store link over
		// the web page.
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		shadowOf(activity.getPackageManager()).installPackage(store);
		click(activity, "Rate");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + activity.getPackageName(), started(activity).getDataString());
		assertNull(started(activity));  // the store app alone

		// The negative button closes the dialog and starts nothing.
		click(activity, "Rate");
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertNull(started(activity));
	}

	/** launches the app as often as given; true when the rate prompt showed at the last launch */
	static boolean promptAfter(int launches) {
		// Each launch before the last must show no dialog, so a prompt that comes early also
		// fails.
		for (int i = 1; i < launches; i++) {
			launch();
			assertNull(dialog());
		}
		MainActivity activity = launch();
		// True only when a dialog is showing with the voteTitleMessage title, so any other dialog
		// does not count.
		return dialog() != null && dialog().isShowing()
				&& activity.getString(R.string.voteTitleMessage).equals(shadowOf(dialog()).getTitle().toString());
	}

	static void answerPrompt(int button) {
		press(button);
		// Forgets the answered dialog, so the next promptAfter starts with no latest dialog and
		// its early launches can assert null.
		ShadowAlertDialog.reset();
	}

	@Test
	public void theRatePromptShowsAtTheThirdLaunchAndItsVoteOpensTheStore() {
		// Traced: launches one and two show nothing and the third shows the prompt; the positive
		// answer opens the store and stops the prompt, so three more launches show nothing.
		assertTrue(promptAfter(3));
		answerPrompt(AlertDialog.BUTTON_POSITIVE);
		Application app = RuntimeEnvironment.getApplication();
		// The store link is read from the application's start queue, not the activity's.
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(promptAfter(3));
	}

	@Test
	public void laterAsksAgainAfterAsManyLaunchesAndNoStopsThePrompt() {
		assertTrue(promptAfter(3));
		answerPrompt(AlertDialog.BUTTON_NEUTRAL);
		// The neutral answer sets the count back to zero, so the prompt returns at the third
		// launch after it; the negative answer stops it, so even four launches bring nothing.
		assertTrue(promptAfter(3));
		answerPrompt(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(promptAfter(4));
	}
}
