/*
 * Starts whatever activity the manifest names as launcher, with the intent the launcher would
 * send, and lets the main looper run its pending work. It then prints the URL each WebView loaded
 * last, which frames show, and the titles of dialogs still showing. It asserts nothing; its output
 * is read by hand.
 */
package com.pelrorex.foosball.tips1510416870;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does and prints what the screen holds: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Null when no activity is declared as launcher, which would end the run with a
		// NullPointerException.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("fbwebView:      " + shadowOf((WebView) activity.findViewById(R.id.fbwebView)).getLastLoadedUrl());
		System.out.println("loadingWebview: " + shadowOf((WebView) activity.findViewById(R.id.loadingWebview)).getLastLoadedUrl());
		for (int id : new int[] {R.id.frameLayout1, R.id.frameLayoutLoading, R.id.frameLayoutExit, R.id.customViewContainer})
			System.out.println(app.getResources().getResourceEntryName(id) + ": "
					+ (activity.findViewById(id).getVisibility() == View.VISIBLE ? "shows" : "hidden"));
		// getShownDialogs holds every dialog ever shown, so closed ones are skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				System.out.println("dialog: " + shadowOf(dialog).getTitle());
	}
}
