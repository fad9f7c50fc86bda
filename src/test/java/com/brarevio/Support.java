/*
 * Shared helpers for the Robolectric tests: one lazily started DonorService for the whole process,
 * and a polling wait for results that come back from another thread.
 */
package com.brarevio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import donorservice.DonorService;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the service stand-in once and points main_url at it. Constant reads main_url when it is
 * first loaded, so every test class asks for the service in a field initialiser, before any app
 * code runs.
 */
final class Support {

	private static DonorService service;

	/**
	 * Synchronized so that concurrent first callers start only one server. A failure to start is
	 * rethrown unchecked, which lets a field initialiser call this method.
	 */
	static synchronized DonorService service() {
		if (service == null) {
			try {
				service = DonorService.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("main_url", service.url());
		}
		return service;
	}

	/** Runs the main looper until the condition holds: background work ends on a real thread. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds. Each pass sleeps 20 ms and then idles the main looper, so
		// results that background threads post back to it get delivered.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
