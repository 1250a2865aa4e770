package com.sybeto.creativemap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sybeto.creativemap.database.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** What the tests share: the sample content and waiting for the app's worker threads. */
public final class TestSupport {
	public static final File SAMPLE_CONTENT = new File("stubs/content/content.json");

	private TestSupport() {
	}

	/**
	 * Starts the stand-in server with the sample content and stores it as the home screen's update
	 * does; the server keeps serving the content's files.
	 */
	public static StandInServer loadSampleContent() throws Exception {
		StandInServer server = StandInServer.start(SAMPLE_CONTENT);
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.addData(DataUtils.getDataList());
		Application.initMapData(RuntimeEnvironment.getApplication());
		ActivityUtils.updateTime(RuntimeEnvironment.getApplication(), ActivityUtils.UpdateListKey);
		return server;
	}

	/**
	 * A test's stand-in server, started before the test (with the sample content stored when
	 * asked) and stopped after it.
	 */
	public static class Server extends ExternalResource {
		private final boolean load;
		public StandInServer server;

		public Server(boolean load) {
			this.load = load;
		}

		@Override
		protected void before() throws Exception {
			server = load ? loadSampleContent() : StandInServer.start(SAMPLE_CONTENT);
		}

		@Override
		protected void after() {
			try {
				server.stop();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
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
