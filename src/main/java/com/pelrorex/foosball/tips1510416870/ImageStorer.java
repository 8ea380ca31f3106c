/*
 * Downloads the image at a URL into the public Pictures folder, naming the file after the URL's
 * last path segment; any failure is logged under ImageStorer and never thrown.
 */
package com.pelrorex.foosball.tips1510416870;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Saves an image from the web in the device's public Pictures folder. */
public class ImageStorer {
	public ImageStorer(Context context)
	{
	}

	public void save(String imageUrl)
	{
		try
		{
			File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			folder.mkdirs();
			// For a URL ending in /b.png the file is Pictures/b.png, and an existing file of that
			// name is overwritten.
			File file = new File(folder, Uri.parse(imageUrl).getLastPathSegment());
			try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file))
			{
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; )
					out.write(buffer, 0, n);
			}
		} catch (Exception e)
		{
			Log.e("ImageStorer", "Could not store " + imageUrl, e);
		}
	}
}
