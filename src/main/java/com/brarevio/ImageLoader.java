/*
 * Fetches an image over the network on a small worker pool, decodes it there, then posts the
 * finished bitmap to the main thread for the view. Failures are only logged, so the view keeps
 * whatever it showed before.
 */
package com.brarevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the picture at a URL off the main thread and shows it in an ImageView.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";

	/**
	 * At most five downloads run at once; further calls wait in the pool's queue.
	 */
	private final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler;

	public ImageLoader(Context context) {
		// Bound to the context's main looper, so posted work runs on the UI thread, the only
		// thread allowed to touch the ImageView.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					// BitmapFactory returns null for data it cannot decode, and that null is then
					// set on the view.
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// Hand-off to the main thread; the view is never touched from the worker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "Could not load " + url + ": " + e);
				}
			}
		});
	}
}
