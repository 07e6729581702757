/*
 * Robolectric tests of startup and the main menu. launch resolves the launcher activity from the
 * manifest, builds it, takes the intent it starts and builds PortalActivity from that, checking
 * that ByPasser finishes on the way. The tests follow PortalActivity with and without a network.
 * They also press each menu button and check that it disables itself behind the waiting overlay
 * and comes back enabled.
 */
package com.welberix.funnystickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.welberix.funnystickers.option.ShowOptionActivity;
import com.welberix.funnystickers.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** The launch through ByPasser and PortalActivity, and the main menu. */
@RunWith(HttpClientRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		// Without this, static values left by an earlier test class would carry into these tests.
		AppTestSupport.resetStatics();
	}

	private static PortalActivity launch() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		// Fails early if the manifest's MAIN/LAUNCHER entry does not resolve to ByPasser first.
		assertEquals(ByPasser.class.getName(), found.get(0).activityInfo.name);
		ByPasser byPasser = Robolectric.buildActivity(ByPasser.class, launch).setup().get();
		// ByPasser has to start PortalActivity itself; nextStarted pumps the looper until it does.
		Intent portal = AppTestSupport.nextStarted();
		assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());
		assertTrue(byPasser.isFinishing());
		// Built from the captured intent, so anything ByPasser put in it reaches PortalActivity.
		return Robolectric.buildActivity(PortalActivity.class, portal).setup().get();
	}

	@Test
	public void launchClearsTheTempFolderChecksTheNetworkAndOpensTheMenu() throws Exception {
		// Creates tempDownloadDir so the leftover file can be placed in it before launch.
		AppConfig.createStorageDirs();
		File leftover = new File(AppConfig.tempDownloadDir, "old.zip");
		leftover.createNewFile();
		PortalActivity portal = launch();
		assertEquals(portal.getString(R.string.chkNetState),
				((TextView) portal.findViewById(R.id.loadingmsg)).getText().toString());
		// The service start is recorded on the application, and it must come before the menu
		// opens.
		assertEquals(UpdateService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(ShowOptionActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
		assertTrue(portal.isFinishing());
		// Checked last because the temp folder is only emptied during launch.
		assertFalse(leftover.exists());
	}

	@Test
	public void noNetworkShowsTheErrorWhoseButtonStillOpensTheMenuAndCancelCloses() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final PortalActivity portal = launch();
		// The dialog only appears after the looper runs, so the test waits for it.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(portal.getString(R.string.netError1), String.valueOf(shadowOf(error).getMessage()));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(ShowOptionActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());

		final PortalActivity again = launch();
		// Waits for a dialog other than the first one, so the cancel below hits the second launch.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != error);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// Lets the cancel handling run before the finishing check.
		AppTestSupport.settle(50);
		assertTrue(again.isFinishing());
	}

	@Test
	public void eachMenuButtonOpensItsScreenAndComesBackEnabled() throws Exception {
		ShowOptionActivity menu = Robolectric.buildActivity(ShowOptionActivity.class).setup().get();
		// The label is the letter v followed by the version name.
		assertEquals("v" + AppConfig.appVersionName, ((TextView) menu.findViewById(R.id.v)).getText().toString());
		int[] buttons = { R.id.BtnDlPic, R.id.BtnDlVideo, R.id.BtnResponse, R.id.BtnQA, R.id.BtnOpenGallery,
				R.id.BtnCommand, R.id.BtnFBLike };
		// Matched by prefix or suffix. In-app targets are class names that end with the
		// package-relative name, and outside targets are data strings that start with the listed
		// scheme or URL.
		String[] opens = { "option.ImageOptionActivity", "showlist.ShowListActivity", "qa.FormActivity",
				"qa.QAListActivity", "galleryportal.BHBGalleryPortalActivity", "market://", "http://www.facebook.com/" };
		final View overlay = menu.findViewById(R.id.waitingRL);
		for (int i = 0; i < buttons.length; i++) {
			final View button = menu.findViewById(buttons[i]);
			button.performClick();
			// Checked right after the click, before the next screen is taken off the queue.
			assertFalse(button.isEnabled());
			assertEquals(View.VISIBLE, overlay.getVisibility());
			Intent opened = AppTestSupport.nextStarted();
			// Intents that leave the app have no component, so their data string is compared
			// instead.
			String target = opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString();
			assertTrue(target, target.startsWith(opens[i]) || target.endsWith(opens[i]));
			// Only in-app screens are answered with RESULT_CANCELED; for outside intents the wait
			// below relies on the menu re-enabling without a result.
			if (opened.getComponent() != null) {
				shadowOf(menu).receiveResult(opened, Activity.RESULT_CANCELED, null);
			}
			// Each button must be usable again, with the overlay gone, before the next button is
			// pressed.
			AppTestSupport.waitFor(() -> button.isEnabled() && overlay.getVisibility() == View.GONE);
		}
	}
}
