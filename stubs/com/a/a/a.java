/* Small working replacement for the rate-prompt library, which no registry serves. It counts the app's launches
   in its preferences and shows the given dialog once enough launches and days have passed: its positive button
   opens the store page and stops the prompt, negative stops it, neutral asks again after as many launches. */
package com.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

public class a {
	private final Context context;
	private final SharedPreferences prefs;
	private AlertDialog.Builder builder;
	private long days;
	private int launches;

	public a(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
	}

	public a a(AlertDialog.Builder builder) {
		this.builder = builder;
		return this;
	}

	public a b(long days) {
		this.days = days;
		return this;
	}

	public a a(int launches) {
		this.launches = launches;
		return this;
	}

	public void a() {
		if (prefs.getBoolean("stopped", false)) return;
		long now = System.currentTimeMillis();
		long first = prefs.getLong("first", now);
		int count = prefs.getInt("launches", 0) + 1;
		prefs.edit().putLong("first", first).putInt("launches", count).commit();
		if (count < launches || now - first < days * DateUtils.DAY_IN_MILLIS) return;
		final AlertDialog dialog = builder.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + context.getPackageName())));
			close(dialog, true);
		});
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> close(dialog, true));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> close(dialog, false));
	}

	private void close(AlertDialog dialog, boolean stop) {
		prefs.edit().putBoolean("stopped", stop).putInt("launches", 0).commit();
		dialog.dismiss();
	}
}
