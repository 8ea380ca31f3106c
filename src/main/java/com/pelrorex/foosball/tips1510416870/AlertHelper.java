/*
 * Shows a titled message dialog whose OK button has a null listener, so it only closes the dialog.
 */
package com.pelrorex.foosball.tips1510416870;

import android.app.AlertDialog;
import android.content.Context;

public class AlertHelper {
	public static void show(Context context, String title, String message)
	{
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("OK", null)
		.show();
	}
}
