/*
 * Covers two tips features. The login screen's tips button should open TipsActivity on the bundled
 * tips page. LazyAdapter should fill each row's title at once and load its picture later from a
 * URL. The pictures come from a throwaway local JDK HTTP server that serves blank PNGs of known
 * sizes, so the two rows' images can be told apart by their dimensions alone.
 */
package com.brarevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsAndImagesTest {

	/**
	 * Initialised for each test instance, so the shared service exists and main_url is set before
	 * any activity below is built.
	 */
	private final donorservice.DonorService service = Support.service();

	@Test
	public void tipsButtonShowsTheTipsPage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnTips).performClick();
		// The click only records the intent, and Robolectric does not start the activity. The test
		// therefore builds TipsActivity from that intent itself.
		Intent intent = shadowOf(login).getNextStartedActivity();
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/tips.html",
				shadowOf((WebView) tips.findViewById(R.id.wvTips)).getLastLoadedUrl());
	}

	private static void serve(HttpServer server, String path, int width, int height)
			throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An all-black RGB image of the given size is encoded to PNG once, and those same bytes
		// are sent on every request.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
	}

	private static HashMap<String, String> row(String title, String image) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("Title", title);
		row.put("image", image);
		return row;
	}

	@Test
	public void rowsShowTheirTitlesAndPictures() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back below to build the image URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve(server, "/wide.png", 30, 10);
		serve(server, "/tall.png", 8, 24);
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		rows.add(row("Before you donate", base + "/wide.png"));
		rows.add(row("After you donate", base + "/tall.png"));

		// A plain Activity serves only as the adapter's context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LazyAdapter adapter = new LazyAdapter(activity, rows);
		LinearLayout parent = new LinearLayout(activity);
		View first = adapter.getView(0, null, parent);
		View second = adapter.getView(1, null, parent);
		assertEquals("Before you donate", ((TextView) first.findViewById(R.id.text_title)).getText());
		assertEquals("After you donate", ((TextView) second.findViewById(R.id.text_title)).getText());

		ImageView wide = (ImageView) first.findViewById(R.id.image);
		ImageView tall = (ImageView) second.findViewById(R.id.image);
		// Titles are set synchronously but images arrive later, so the test polls until both
		// ImageViews have drawables. The sizes 30x10 and 8x24 then show that each row got its own
		// picture and not the other row's.
		Support.until(() -> wide.getDrawable() != null && tall.getDrawable() != null);
		Bitmap wideBitmap = ((BitmapDrawable) wide.getDrawable()).getBitmap();
		Bitmap tallBitmap = ((BitmapDrawable) tall.getDrawable()).getBitmap();
		assertEquals(30, wideBitmap.getWidth());
		assertEquals(10, wideBitmap.getHeight());
		assertEquals(8, tallBitmap.getWidth());
		assertEquals(24, tallBitmap.getHeight());
		server.stop(0);
	}
}
