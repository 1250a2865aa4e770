package com.sybeto.creativemap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

/** What the tests share: the sample content and waiting for the app's worker threads. */
public final class TestSupport {
	public static final File SAMPLE_CONTENT = new File("stubs/content/content.json");

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds (the app's threads post their results to it). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
