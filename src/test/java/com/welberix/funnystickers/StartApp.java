/*
 * Runs the app end to end to be watched rather than checked, with no assertions. Data is served on
 * port 18080 from the directory named by the data system property, which defaults to
 * stubs/server/data. The test follows at most ten activity starts from the launcher until a screen
 * with the menu buttons appears. Each activity is settled for three seconds before its texts and
 * any open dialog are printed. A numbered screenshot is written only when the decor view has a
 * size. The server is stopped in finally even when a step throws.
 */
package com.welberix.funnystickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not a test of the default run): starts the content-server stand-in,
 * launches the launcher activity through the manifest's MAIN/LAUNCHER intent, follows the
 * activities it starts, prints the texts on each screen and writes a screenshot of it to
 * target/screens. On the main menu it presses each button and follows the screen it opens.
 */
@RunWith(HttpClientRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final File screens = new File("target/screens");
	private int shot = 0;

	@Test
	public void start() throws Exception {
		ContentServer server = new ContentServer(18080, new File(System.getProperty("data", "stubs/server/data")));
		server.start();
		try {
			screens.mkdirs();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0).get(0);
			// The explicit class name gives the intent a component, which open needs in order to
			// load the class.
			launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
			Activity activity = open(launch);
			// Stops after ten hops, or as soon as an activity starts nothing or leaves the app.
			for (int step = 0; activity != null && step < 10; step++) {
				// The main menu is recognised by the presence of its BtnDlPic view.
				if (activity.findViewById(R.id.BtnDlPic) != null) {
					pressEachButton(activity);
					break;
				}
				Intent next = nextStarted(activity);
				activity = next == null ? null : open(next);
			}
		} finally {
			server.stop();
		}
	}

	private void pressEachButton(Activity menu) throws Exception {
		int[] buttons = { R.id.BtnDlPic, R.id.BtnDlVideo, R.id.BtnResponse, R.id.BtnQA, R.id.BtnOpenGallery,
				R.id.BtnCommand, R.id.BtnFBLike };
		for (int id : buttons) {
			View button = menu.findViewById(id);
			System.out.println("== press " + menu.getResources().getResourceEntryName(id));
			button.performClick();
			// This can wait about four seconds; a button that starts nothing just yields null.
			Intent next = nextStarted(menu);
			if (next != null) {
				open(next);
			}
			// Pumps the looper for 1.5 s so the menu's delayed work runs before its button state
			// is printed.
			settle(menu, 1500);
			System.out.println("   back on the menu: button enabled=" + button.isEnabled());
		}
	}

	/** Builds the activity the intent names, or prints an intent that leaves the app. */
	private Activity open(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			System.out.println("== leaves the app: " + intent);
			return null;
		}
		// The unchecked cast assumes the named class is an Activity; Class.forName throws if it is
		// not on the test class path.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Three seconds lets network tasks started in onCreate or onResume finish before the
		// screen is printed.
		settle(activity, 3000);
		show(activity);
		return activity;
	}

	/** Runs the main looper and lets background tasks finish. */
	private void settle(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Each round runs up to 200 ms of due main-looper tasks in looper time, then gives
			// real threads 50 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
	}

	private Intent nextStarted(Activity activity) throws InterruptedException {
		// Makes up to 40 rounds with 100 ms settles, about four seconds, checking the activity's
		// own queue before the application's.
		for (int i = 0; i < 40; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				// Starts made through the application context are queued on the application, not
				// on the activity.
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null) {
				return next;
			}
			settle(activity, 100);
		}
		return null;
	}

	private void show(Activity activity) throws Exception {
		System.out.println("== screen " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog can return a dialog that was already dismissed, so only one still
		// showing is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog:");
			if (dialog instanceof AlertDialog) {
				System.out.println("   " + shadowOf((AlertDialog) dialog).getTitle() + " / "
						+ shadowOf((AlertDialog) dialog).getMessage());
			}
			printTexts(dialog.getWindow().getDecorView());
		}
		View root = activity.getWindow().getDecorView();
		// A zero size means the decor view was never laid out, so no bitmap is made.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The counter is pre-incremented and zero-padded, so the third shot of
			// ShowOptionActivity is named 03-ShowOptionActivity.png.
			File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot " + file);
		}
	}

	private void printTexts(View view) {
		// INVISIBLE and GONE views are skipped along with their whole subtrees.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An empty TextView falls through to its content description, so image-only views that
		// have one still print a line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println("   [" + view.getClass().getSimpleName() + "] " + view.getContentDescription());
		}
		// Children are visited depth first in layout order, so the output follows the view tree.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
