/*
 * Shared helpers for Robolectric tests. resetStatics records the mutable static fields of a fixed
 * set of app classes on its first call and restores them on later calls. waitFor and settle pump
 * the main looper while real threads keep running. ServerRule gives each test a fresh copy of the
 * sample data with a ContentServer running on it. resetStatics has to run before a test changes
 * those classes, or the recorded baseline holds the changed values.
 */
package com.welberix.funnystickers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welberix.funnystickers.gallery.GalleryLists;
import com.welberix.funnystickers.service.UpdateService;
import com.welberix.funnystickers.update.ReportTask;
import com.welberix.funnystickers.update.UpdateChecker;

import contentserver.ContentServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/** Test helper: resets the app's static state between tests, waits for tasks, runs the server. */
public final class AppTestSupport {
	/**
	 * Static, so the baseline lives for the whole JVM and is shared by every test class.
	 */
	private static final Map<Field, Object> initial = new HashMap<Field, Object>();

	private AppTestSupport() {
	}

	/** Puts the static fields of the app's singletons back to their values at class load. */
	public static void resetStatics() throws Exception {
		for (Class<?> type : new Class<?>[] { AppConfig.class, GalleryLists.class, UpdateService.class, UpdateChecker.class, ReportTask.class }) {
			for (Field field : type.getDeclaredFields()) {
				int mods = field.getModifiers();
				// Final statics cannot be set, and instance fields hold no shared state to reset.
				if (!Modifier.isStatic(mods) || Modifier.isFinal(mods)) {
					continue;
				}
				field.setAccessible(true);
				// The first sighting records the current value as the baseline, so the first call
				// changes nothing. Only the reference is kept, so a list changed in place stays
				// changed after a restore.
				if (!initial.containsKey(field)) {
					initial.put(field, field.get(null));
				} else {
					field.set(null, initial.get(field));
				}
			}
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after the condition fails, so the condition is always tried
		// at least once.
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The real sleep lets background threads progress; idleFor then runs the main-looper
			// tasks due within the next 100 ms of looper time.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Waits for the next activity the app starts and takes it off the queue. */
	public static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
		// array instead of asking twice.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper and background tasks for a while. */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Unlike waitFor, this always runs for the full time.
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Per test: fresh static state, and the content-server stand-in on its own copy of the data. */
	public static class ServerRule extends ExternalResource {
		/**
		 * The folder is driven by hand from before and after, not as a rule of its own.
		 */
		private final TemporaryFolder temp = new TemporaryFolder();
		public File data;
		public ContentServer server;

		@Override
		protected void before() throws Throwable {
			// Static state is reset first, so the server and the test start from load-time values.
			resetStatics();
			temp.create();
			data = temp.newFolder("data");
			server = startServer(data);
		}

		@Override
		protected void after() {
			// The test may already have stopped the server; the RuntimeException from a second
			// stop is ignored.
			try {
				server.stop();
			} catch (RuntimeException stoppedByTheTest) {
			}
			temp.delete();
		}
	}

	/** Starts the content-server stand-in on a copy of the sample data, at the app's address. */
	public static ContentServer startServer(File data) throws IOException {
		// The relative path resolves against the tests' working directory.
		Path source = new File("stubs/server/data").toPath();
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				// The source root maps to data itself, which already exists, so createDirectories
				// is a no-op there; deeper paths keep their shape.
				Path target = data.toPath().resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					// Without options Files.copy fails on an existing target, so data has to start
					// empty.
					Files.copy(path, target);
				}
			}
		}
		// The server runs on the fixed port 18080 and serves the copy, so a test may change files
		// without touching the samples.
		ContentServer server = new ContentServer(18080, data);
		server.start();
		return server;
	}
}
