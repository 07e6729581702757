/*
 * Opens the JPG catalogue from the picture menu and checks how ShowListActivity gets its list. It
 * downloads when no local list exists, reuses a current one, and replaces it when server content
 * is newer. It also covers sorting and reloading from the menus, the minimum-app-version gate and
 * the error dialog when the server is down. Local lists are files in AppConfig.filesDir whose
 * names start with img_. Loading happens in the background, so waitForRows polls until loading is
 * complete before anything is asserted. The last test calls Sticker.loadFromZip and compareTo
 * directly and restores the shared static sort mode afterwards.
 */
package com.welberix.funnystickers.showlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.SortMode;
import com.welberix.funnystickers.archive.Sticker;
import com.welberix.funnystickers.option.ImageOptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The picture and video catalogue lists against the content-server stand-in. */
@RunWith(HttpClientRunner.class)
public class CatalogueTest {
	@Rule
	public AppTestSupport.ServerRule content = new AppTestSupport.ServerRule();

	/** Taps the JPG list on the picture menu and opens the list it starts. */
	static ShowListActivity openJpgList() throws Exception {
		final ImageOptionActivity menu = Robolectric.buildActivity(ImageOptionActivity.class).setup().get();
		menu.findViewById(R.id.DL_IMG_IMG).performClick();
		Intent intent = AppTestSupport.nextStarted();
		return Robolectric.buildActivity(ShowListActivity.class, intent).setup().get();
	}

	static void waitForRows(final ShowListActivity list, final int rows) throws Exception {
		// All three conditions are needed. The items can be filled before the list view has its
		// adapter, or before the waiting overlay is hidden.
		AppTestSupport.waitFor(() -> list.adapter != null && list.adapter.items.size() == rows
				&& ((ListView) list.findViewById(android.R.id.list)).getAdapter() != null
				&& list.waitingLayout.getVisibility() == View.GONE);
	}

	private File[] localLists() {
		return AppConfig.filesDir.listFiles((dir, name) -> name.startsWith("img_"));
	}

	@Test
	public void listIsDownloadedWhenNoneIsLocalAndShown() throws Exception {
		ShowListActivity list = openJpgList();
		waitForRows(list, 2);
		// Two rows with Cat_Pics first, and exactly one list file saved locally.
		assertEquals(list.getString(R.string.justtitle).replace("%s", "2"), list.titleView.getText().toString());
		Sticker first = (Sticker) list.adapter.items.get(0);
		assertEquals("Cat_Pics", first.name);
		assertEquals("貓咪圖片包", first.title);
		assertEquals(1, localLists().length);

		ListView rows = list.findViewById(android.R.id.list);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("開心圖片包", ((TextView) row.findViewById(R.id.listname)).getText().toString());
		assertEquals(list.getString(R.string.textView2_Text).replace("%s", "2"),
				((TextView) row.findViewById(R.id.listcount)).getText().toString());
		// The second row's new marker is expected to be visible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.listisnew).getVisibility());
	}

	@Test
	public void currentLocalListIsReadAndANewerOneReplacesIt() throws Exception {
		waitForRows(openJpgList(), 2);
		// Reopening keeps the same file name, which shows the current local list was read rather
		// than downloaded again.
		String firstName = localLists()[0].getName();

		waitForRows(openJpgList(), 2);
		assertEquals(firstName, localLists()[0].getName());

		File meta = new File(content.data, "img/Cat_Pics/pack.txt");
		// Cat_Pics gets a new title and revision 2, and its time is set two minutes ahead, so the
		// server list counts as newer. One file with a different name is expected, so the newer
		// list replaces the old one rather than being added beside it.
		Files.write(meta.toPath(), "title=新貓咪\nrevision=2\nminversion=1\n".getBytes("UTF-8"));
		meta.setLastModified(System.currentTimeMillis() + 120000);
		ShowListActivity list = openJpgList();
		AppTestSupport.waitFor(() -> list.adapter.items.size() == 2
				&& "新貓咪".equals(((Sticker) list.adapter.items.get(0)).title));
		assertEquals(1, localLists().length);
		assertTrue(!firstName.equals(localLists()[0].getName()));
	}

	@Test
	public void sortAndReloadFromTheMenus() throws Exception {
		ShowListActivity list = openJpgList();
		waitForRows(list, 2);
		// Context item 1 sorts so that Happy_Pics comes first, and stores "1" under SORTTYPE.
		list.onContextItemSelected(new RoboMenuItem(1));
		AppTestSupport.waitFor(() -> list.waitingLayout.getVisibility() == View.GONE
				&& "Happy_Pics".equals(((Sticker) list.adapter.items.get(0)).name));
		assertEquals("1", AppConfig.mainPrefs.getString("SORTTYPE", ""));

		// Options item 0 reloads the list.
		list.onOptionsItemSelected(new RoboMenuItem(0));
		waitForRows(list, 2);

		Object shown = list.adapter.items.get(0);
		// loadStickers runs in the background. Right after the call the shown item is still the
		// same object, and only later is it replaced by a freshly loaded one.
		list.loadStickers(localLists());
		assertSame(shown, list.adapter.items.get(0));
		AppTestSupport.waitFor(() -> list.adapter.items.size() == 2 && list.adapter.items.get(0) != shown);
	}

	@Test
	public void rowNeedingANewerAppShowsTheUpdateDialog() throws Exception {
		// minversion 999 is above the app's version, so tapping the row's download control shows
		// the update dialog instead.
		Files.write(new File(content.data, "img/Cat_Pics/pack.txt").toPath(), "title=Cat\nminversion=999\n".getBytes("UTF-8"));
		ShowListActivity list = openJpgList();
		waitForRows(list, 2);
		ListView rows = list.findViewById(android.R.id.list);
		View row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.listinto).performClick();
		assertEquals("您必須先更新您的APP，才可以下載喔。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void serverDownShowsTheErrorAndConfirmingClosesTheList() throws Exception {
		// With the server stopped, loading fails with an error dialog, and confirming it finishes
		// the activity.
		content.server.stop();
		final ShowListActivity list = openJpgList();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "無法讀取列表！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("無法讀取列表！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle(50);
		assertTrue(list.isFinishing());
	}

	@Test
	public void blankListLinesAreSkippedAndNewAndUndownloadedSortsAreSymmetric() throws Exception {
		File zip = new File(content.data, "list.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("list.tlj01"));
			// One line of six fields, a blank line, and a line of nine fields. The blank line is
			// skipped, which leaves two stickers.
			out.write("Old\tOld\t1\t1 KB\tOld\td\n\nNew\tNew\t1\t1 KB\tNew\td\tNew\t1\t1\n".getBytes("UTF-8"));
		}
		List stickers = Sticker.loadFromZip(null, zip, "img");
		assertEquals(2, stickers.size());
		Sticker old = (Sticker) stickers.get(0);
		Sticker fresh = (Sticker) stickers.get(1);
		try {
			Sticker.sortMode = SortMode.NEW;
			// Under NEW and under UNDOWNLOAD (with the old sticker marked downloaded), the fresh
			// sticker sorts first. The two comparisons give opposite signs.
			assertEquals(-1, fresh.compareTo(old));
			assertEquals(1, old.compareTo(fresh));
			Sticker.sortMode = SortMode.UNDOWNLOAD;
			old.downloaded = true;
			assertEquals(-1, fresh.compareTo(old));
			assertEquals(1, old.compareTo(fresh));
		} finally {
			// sortMode is static and shared with other tests, so it is reset even when an
			// assertion fails.
			Sticker.sortMode = SortMode.DEFAULT;
		}
	}
}
