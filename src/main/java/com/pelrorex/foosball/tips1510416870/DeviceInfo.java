/*
 * Returns a random UUID kept under installId in private preferences, made and saved at the first
 * call so that every later call gets the same one.
 */
package com.pelrorex.foosball.tips1510416870;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The id of this installation: made at the first call, kept in the app's preferences. */
public class DeviceInfo {
	public String getInstallId(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String id = prefs.getString("installId", null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			// commit writes synchronously.
			prefs.edit().putString("installId", id).commit();
		}
		return id;
	}
}
