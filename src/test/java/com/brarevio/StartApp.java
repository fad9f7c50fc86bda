/*
 * Runs one JUnit test under Robolectric with native graphics, so drawing the decor view into a
 * bitmap gives real pixels rather than an empty image. The steps depend on order: the service URL
 * property is set before the activity is built, the main looper is drained before drawing, and the
 * service is stopped only after the PNG has been written.
 */
package com.brarevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import donorservice.DonorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: plays the host's part. It starts the service stand-in, points main_url at
 * it, launches LoginActivity as the launcher does and saves the window as target/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		DonorService service = DonorService.start();
		System.setProperty("main_url", service.url());
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Runs the tasks queued on the main looper during setup, so their effect on the views
		// shows up in the drawn image.
		shadowOf(Looper.getMainLooper()).idle();

		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/login.png");
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so Android ignores the quality argument of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("LoginActivity started against " + service.url() + "; window saved as "
				+ png.getAbsolutePath());
		service.stop();
	}
}
