/*
 * Drives the gallery portal the way a user would, with each step building its activity from the
 * intent the previous click started: main menu, then portal, then a type button, then the folder
 * list, the grid and the preview. Because every helper takes its activity from
 * AppTestSupport.nextStarted(), the clicks and builds must happen in this order, or a helper picks
 * up the wrong intent. openList, row, openGrid and tap chain into one another and are also reused
 * by UsageReportTest. placeStickerPack writes encoded pack files into AppConfig.redeemDir for the
 * sticker-pack list.
 */
package com.welberix.funnystickers.galleryportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.option.ShowOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The gallery portal from the main menu: folders and sticker packs, grid, preview, share, delete. */
@RunWith(HttpClientRunner.class)
public class PortalTest {

	@Before
	public void setUp() throws Exception {
		// Static app state is shared between tests, so it is cleared first; otherwise folders,
		// prefs or queued intents from an earlier test would change what the lists show.
		AppTestSupport.resetStatics();
	}

	/** Places a sticker pack in redeem/: a zip with 0_list.txt, Base64 and XOR as the app reads it. */
	static File placeStickerPack(String name, String... entries) throws Exception {
		// The zip is built in memory. 0_list.txt comes first and names the entries, one per line;
		// with no entries it is empty and is the only entry in the zip.
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			zip.putNextEntry(new ZipEntry("0_list.txt"));
			zip.write(String.join("\n", entries).getBytes("UTF-8"));
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				// Every entry gets the same PNG bytes, so packs differ only in their entry names
				// and count.
				zip.write(Files.readAllBytes(new File("stubs/server/data/png/Happy_Png/01.png").toPath()));
			}
		}
		// The XOR passes run over the Base64 text, not over the raw zip bytes, so reading a pack
		// must strip the XOR before decoding Base64.
		byte[] bytes = Base64.getEncoder().encode(zipped.toByteArray());
		// Both keys are applied in turn. XOR undoes itself, so the same two keys, in either order,
		// restore the Base64 text.
		for (String key : new String[] { "SECONDARY_KEY_PLACEHOLDER", "PRIMARY_KEY_PLACEHOLDER" }) {
			byte[] k = key.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				// Each key repeats across the data. For a key of length 5, byte 7 is XORed with
				// k[2].
				bytes[i] ^= k[i % k.length];
			}
		}
		// The file is written as-is under the caller's name, and that name is what the pack list
		// later shows, such as party.pack.
		File pack = new File(AppConfig.redeemDir, name);
		Files.write(pack.toPath(), bytes);
		return pack;
	}

	/** Main menu -> gallery portal -> the type's button -> the folder list. */
	static BHBGalleryPortalList openList(int typeButton) throws Exception {
		ShowOptionActivity menu = Robolectric.buildActivity(ShowOptionActivity.class).setup().get();
		menu.findViewById(R.id.BtnOpenGallery).performClick();
		BHBGalleryPortalActivity portal = Robolectric.buildActivity(BHBGalleryPortalActivity.class,
				AppTestSupport.nextStarted()).setup().get();
		portal.findViewById(typeButton).performClick();
		final BHBGalleryPortalList list = Robolectric.buildActivity(BHBGalleryPortalList.class,
				AppTestSupport.nextStarted()).setup().get();
		// The list loads in the background; a hidden waiting layout is the sign that it has
		// finished.
		AppTestSupport.waitFor(() -> list.waitingLayout.getVisibility() == View.GONE);
		return list;
	}

	static View row(BHBGalleryPortalList list, int position) throws Exception {
		ListView rows = list.getListView();
		// A null convertView makes the adapter build a fresh row. The pause gives background
		// thumbnail loading time to fill the row's image.
		View row = rows.getAdapter().getView(position, null, rows);
		AppTestSupport.settle(300);
		return row;
	}

	static BHBGalleryPortal openGrid(View row, final int count) throws Exception {
		row.findViewById(R.id.onelistLL).performClick();
		final BHBGalleryPortal grid = Robolectric.buildActivity(BHBGalleryPortal.class, AppTestSupport.nextStarted())
				.setup().get();
		// The grid fills in the background, so this waits until the adapter holds the expected
		// count before any cell is tapped.
		AppTestSupport.waitFor(() -> grid.gridView.getAdapter() != null && grid.gridView.getAdapter().getCount() == count);
		return grid;
	}

	static void tap(final GridView grid, int position) throws Exception {
		final View cell = grid.getAdapter().getView(position, null, grid);
		// The click is made only after the cell's thumbnail has loaded, so the preview opens on a
		// cell whose image is ready.
		AppTestSupport.waitFor(() -> ((ImageView) cell.findViewById(R.id.gridviewthumbpic)).getDrawable() != null);
		grid.performItemClick(cell, position, 0);
	}

	@Test
	public void jpgFolderOpensPreviewsAndSharesAfterTheScan() throws Exception {
		// One folder with two pictures, so the title shows 1 and the row count shows 2. The %s
		// placeholders are replaced by hand to match the formatted text.
		com.welberix.funnystickers.gallery.PickerTest.placePack("img", "Happy_Pics");
		BHBGalleryPortalList list = openList(R.id.IMG_IMG);
		assertEquals(list.getString(R.string.galleryimgtitle).replace("%s", "1"), list.titleText.getText().toString());
		View row = row(list, 0);
		assertEquals(list.getString(R.string.textView2_Text).replace("%s", "2"),
				((TextView) row.findViewById(R.id.listcount)).getText().toString());

		BHBGalleryPortal grid = openGrid(row, 2);
		tap(grid.gridView, 0);
		assertNotNull(((ImageView) grid.findViewById(R.id.img)).getDrawable());
		// Sharing is expected to start a chooser wrapping an ACTION_SEND of image/jpeg whose
		// stream URI points to an existing file.
		grid.findViewById(R.id.share).performClick();
		Intent chooser = AppTestSupport.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
	}

	@Test
	public void stickerPacksAreListedAndTheirEntriesPreviewed() throws Exception {
		// Storage directories and config must exist before placeStickerPack writes into
		// AppConfig.redeemDir.
		AppConfig.createStorageDirs();
		AppConfig.initialize(org.robolectric.RuntimeEnvironment.getApplication());
		// a.pack and b.pack have no entries and "folder" is a directory. Only party.pack is
		// expected in the list, so empty packs and directories are left out.
		placeStickerPack("a.pack");
		placeStickerPack("b.pack");
		placeStickerPack("party.pack", "a.png", "b.png", "c.png");
		new File(AppConfig.redeemDir, "folder").mkdirs();
		BHBGalleryPortalList list = openList(R.id.ACT_IMG);
		AppTestSupport.waitFor(() -> list.adapter.files.size() == 1);
		assertEquals("party.pack", list.adapter.files.get(0).getName());
		View row = row(list, 0);
		assertEquals(list.getString(R.string.textView2_Text).replace("%s", "3"),
				((TextView) row.findViewById(R.id.listcount)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.listthumbpic)).getDrawable());

		BHBGalleryPortal grid = openGrid(row, 3);
		// Position 1 is the pack's second entry, b.png; the preview is read from inside the pack.
		tap(grid.gridView, 1);
		assertNotNull(((ImageView) grid.findViewById(R.id.img)).getDrawable());
	}

	@Test
	public void longPressDeletesTheFolder() throws Exception {
		final File folder = com.welberix.funnystickers.gallery.PickerTest.placePack("png", "Happy_Png");
		BHBGalleryPortalList list = openList(R.id.PNG_IMG);
		// Long-pressing a row and confirming the dialog deletes the folder in the background. The
		// list is then reopened to show the empty message.
		row(list, 0).findViewById(R.id.onelistLL).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> !folder.exists());
		BHBGalleryPortalList again = openList(R.id.PNG_IMG);
		assertEquals(again.getString(R.string.galleryimgalarm), again.emptyText.getText().toString());
	}

	@Test
	public void emptyGalleriesSayTheyAreEmpty() throws Exception {
		// Nothing has been placed, so the video list and the pack list each show their own empty
		// message.
		BHBGalleryPortalList videos = openList(R.id.MP4_IMG);
		assertEquals(videos.getString(R.string.galleryvdoalarm), videos.emptyText.getText().toString());
		BHBGalleryPortalList packs = openList(R.id.ACT_IMG);
		assertEquals(packs.getString(R.string.galleryactalarm), packs.emptyText.getText().toString());
	}
}
