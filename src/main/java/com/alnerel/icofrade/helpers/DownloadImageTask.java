/*
 * An AsyncTask that reads the image at urls[0] into a Bitmap on a background thread and then sets
 * it into the ImageView on the UI thread.
 */
package com.alnerel.icofrade.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image at the url off the UI thread and sets it into the ImageView.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageView;

	/**
	 * The context is not kept; only the ImageView is stored.
	 */
	public DownloadImageTask(ImageView imageView, Context context) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			// Only the first url is used; further arguments are ignored.
			InputStream in = new URL(urls[0]).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Any failure, in opening or decoding, yields null.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null bitmap leaves the view's current image in place.
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}
}
