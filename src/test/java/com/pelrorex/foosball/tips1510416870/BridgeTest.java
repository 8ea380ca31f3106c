/*
 * Drives MainActivity through the object its main WebView exposes to scripts as Android, the way
 * the page would. Each test checks the result in what the activity starts, the dialogs it shows,
 * the files it writes and the WebView's settings. Started activities are read one at a time from
 * Robolectric's queue. Apps are made to exist by registering minimal resolve entries with the
 * shadow package manager.
 */
package com.pelrorex.foosball.tips1510416870;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.keyes.youtube.OpenYouTubePlayerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** What the page asks through the bridge named "Android". */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	WebView webView = activity.findViewById(R.id.fbwebView);
	MainActivity.JsBridge page = (MainActivity.JsBridge) shadowOf(webView).getJavascriptInterface("Android");

	/**
	 * Takes the oldest activity start not yet read, or null when there is none, so each call uses
	 * one up.
	 */
	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * A minimal resolve entry, enough for the shadow package manager to report an app of that
	 * package that handles an intent.
	 */
	static ResolveInfo app(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		return info;
	}

	@Test
	public void aWebUrlOpensTheBrowserAndEmailWritesToTheCompany() {
		// A web address goes into an ACTION_VIEW intent unchanged.
		page.sendMessage("https://localhost/tips/rules.html");
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://localhost/tips/rules.html", view.getDataString());
		page.sendMessage("email");
		// The mail intent comes wrapped in a chooser, so it is read out of EXTRA_INTENT.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {activity.getString(R.string.companyEmail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void youtubeMessagesPlayInTheStandInPlayerWhenNoAppTakesTheStandalonePlayer() {
		// No app is registered for the standalone player intent, so OpenYouTubePlayerActivity is
		// started with the video id under the ytv scheme.
		page.sendMessage("youtube://dQw4w9WgXcQ");
		Intent bare = started();
		assertEquals(new ComponentName(activity, OpenYouTubePlayerActivity.class), bare.getComponent());
		assertEquals("ytv://dQw4w9WgXcQ", bare.getDataString());
		// A full watch address is reduced to its v parameter, and the t parameter is dropped.
		page.sendMessage("youtube://https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=3");
		assertEquals("ytv://dQw4w9WgXcQ", started().getDataString());

		// Running the player with the same intent shows that the id ends up in the VideoView's
		// URI, and that the end of playback finishes the player.
		ActivityController<OpenYouTubePlayerActivity> player = Robolectric.buildActivity(OpenYouTubePlayerActivity.class, bare).setup();
		VideoView video = (VideoView) shadowOf(player.get()).getContentView();
		assertTrue(shadowOf(video).getVideoURIString().endsWith("dQw4w9WgXcQ"));
		shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(player.get().isFinishing());
	}

	@Test
	public void youtubeMessagesUseTheStandalonePlayerWhenAnAppTakesIt() {
		// Builds the intent the app asks for and registers an app for it, so the app's check finds
		// a handler.
		Intent standalone = YouTubeStandalonePlayer.createVideoIntent(activity, activity.getString(R.string.youTubeApiID),
				"dQw4w9WgXcQ", 0, true, false);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(standalone, app("com.google.android.youtube"));
		page.sendMessage("youtube://dQw4w9WgXcQ");
		Intent intent = started();
		assertEquals(standalone.getAction(), intent.getAction());
		assertEquals("dQw4w9WgXcQ", intent.getStringExtra("video_id"));
	}

	@Test
	public void rateMessagesOpenTheVoteDialog() {
		page.sendMessage("rate");
		assertEquals(activity.getString(R.string.voteMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		page.sendMessage("rate://How were the tips?");
		assertEquals("How were the tips?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Sends a share message and returns two texts: the one in the chooser's main intent and the
	 * one in its first initial intent, which carry different wording.
	 */
	String[] shareTexts(String message) {
		page.sendMessage(message);
		Intent chooser = started();
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		return new String[] {((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT),
				((Intent) others[0]).getStringExtra(Intent.EXTRA_TEXT)};
	}

	@Test
	public void shareMessagesGiveEachAppItsText() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("com.facebook.katana"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("com.example.mail"));
		String play = activity.getString(R.string.urlGooglePlay) + activity.getString(R.string.nomPaquet);
		String name = activity.getString(R.string.app_name);
		// Traced for a bare share: the main intent carries urlGooglePlay plus nomPaquet; the other
		// carries the app name, a dash, eMailDetails, nomPaquet and a trailing space.
		assertArrayEquals(new String[] {play, name + " - " + activity.getString(R.string.eMailDetails)
				+ activity.getString(R.string.nomPaquet) + " "}, shareTexts("share"));
		assertArrayEquals(new String[] {"Great shot", name + " - Great shot "}, shareTexts("share://Great shot"));
		// Text after ##data## replaces the app name as the start of the second text.
		assertArrayEquals(new String[] {"Great shot", "Spin rules - Great shot "}, shareTexts("share://Great shot##data##Spin rules"));
	}

	@Test
	public void storeImageSavesThePictureAndLogsAFailure() throws Exception {
		// A local file URL serves as the image source, so the copy can be read back byte for byte
		// from Pictures under the temp file's name.
		File source = File.createTempFile("goal", ".png");
		Files.write(source.toPath(), new byte[] {1, 2, 3});
		page.storeImage(Uri.fromFile(source).toString());
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), source.getName());
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));
		// An address that cannot be reached ends in one logged error and no exception.
		page.storeImage("http://localhost:1/missing.png");
		assertEquals(1, ShadowLog.getLogsForTag("ImageStorer").size());
	}

	@Test
	public void addAlarmOpensAnInstalledClockApp() {
		// With no clock app known, addAlarm starts nothing; once the deskclock AlarmClock activity
		// exists, it is the one started.
		page.addAlarm("Training");
		assertNull(started());
		ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmClock");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(clock);
		page.addAlarm("Training");
		assertEquals(clock, started().getComponent());
	}

	@Test
	public void thePageSetsThePostLoadScriptAndTheUserAgent() {
		page.setPostloadScriptURL("http://localhost/tips/after.js");
		// Calling onPageFinished directly shows that the script address set by the page is put
		// into the next javascript: URL loaded.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost/tips/page.php");
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("s.src = 'http://localhost/tips/after.js'"));
		// setUserAgent writes straight to the WebView settings.
		page.setUserAgent("TipsTest/1");
		assertEquals("TipsTest/1", webView.getSettings().getUserAgentString());
	}
}
