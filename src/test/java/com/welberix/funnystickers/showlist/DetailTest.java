/*
 * Robolectric tests of the sticker detail screen, run against the content server that the rule
 * holds. They cover the pack preview, the error image for a missing preview, a pack download and
 * extraction, a failed download after the server stops, a video preview handed to a viewer, and
 * zip entries in folders not yet present. Each screen test opens a list through CatalogueTest and
 * waits for its rows. It then taps a row's enter icon, builds the detail activity from the Intent
 * that the tap recorded, and waits for background work to reach the asserted state.
 */
package com.welberix.funnystickers.showlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.ArchiveReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The detail screen: preview, video preview and pack download. */
@RunWith(HttpClientRunner.class)
public class DetailTest {
	/**
	 * JUnit builds a new test instance, and so a new rule, for every test; the tests edit its data
	 * folder and may stop its server.
	 */
	@Rule
	public AppTestSupport.ServerRule content = new AppTestSupport.ServerRule();

	/** Opens the list and taps the row's enter icon; returns the detail screen it opens. */
	private static ShowDetailListActivity openDetail(ShowListActivity list, int row) throws Exception {
		ListView rows = list.findViewById(android.R.id.list);
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.listinto).performClick();
		// Robolectric records a started Intent instead of launching it, so the detail activity is
		// built by hand from that Intent.
		Intent intent = AppTestSupport.nextStarted();
		return Robolectric.buildActivity(ShowDetailListActivity.class, intent).setup().get();
	}

	private static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// This is null until a dialog has shown; the wait predicates call equals on the expected
		// text, so a null here never throws.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void detailShowsPreviewAndDownloadsThePack() throws Exception {
		ShowListActivity list = CatalogueTest.openJpgList();
		CatalogueTest.waitForRows(list, 2);
		final ShowDetailListActivity detail = openDetail(list, 1);
		assertEquals("開心圖片包", ((android.widget.TextView) detail.findViewById(R.id.detailpiclistname)).getText().toString());
		AppTestSupport.waitFor(() -> ((android.widget.ImageView) detail.findViewById(R.id.detailpiclistprepic)).getDrawable() != null);
		// The AdView here answers every load with a failure, and the banner area is expected to be
		// hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.gridadmob).getVisibility());

		detail.downloadButton.performClick();
		// Waits until the newest dialog carries the download-success text that the finished
		// download shows.
		AppTestSupport.waitFor(() -> detail.getString(R.string.downloadOK).equals(latestMessage()));
		assertTrue(new File(AppConfig.appRootDir, "Happy_Pics/01.jpg").isFile());
		assertEquals("2", AppConfig.mainPrefs.getString("Happy_Pics", ""));
		// Confirming the dialog is expected to finish the detail screen with RESULT_OK once the
		// settle pause has let the click's work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle(50);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// A freshly opened list must mark the downloaded pack's row as downloaded.
		list = CatalogueTest.openJpgList();
		CatalogueTest.waitForRows(list, 2);
		ListView rows = list.findViewById(android.R.id.list);
		assertEquals(View.VISIBLE,
				rows.getAdapter().getView(1, null, rows).findViewById(R.id.listisdownload).getVisibility());
	}

	@Test
	public void missingPreviewShowsTheErrorImage() throws Exception {
		// With preview.jpg deleted, the server's answerPack throws while reading it and handle
		// replies with status 500, which the screen must turn into its error view.
		new File(content.data, "img/Happy_Pics/preview.jpg").delete();
		ShowListActivity list = CatalogueTest.openJpgList();
		CatalogueTest.waitForRows(list, 2);
		final ShowDetailListActivity detail = openDetail(list, 1);
		AppTestSupport.waitFor(() -> detail.errorView.getVisibility() == View.VISIBLE);
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		ShowListActivity list = CatalogueTest.openJpgList();
		CatalogueTest.waitForRows(list, 2);
		final ShowDetailListActivity detail = openDetail(list, 0);
		// The pause lets the detail screen's own loading finish while the server still runs, so
		// stopping it makes only the pack download fail.
		AppTestSupport.settle(500);
		content.server.stop();
		detail.downloadButton.performClick();
		AppTestSupport.waitFor(() -> "下載失敗!".equals(latestMessage()));
		// After the failure the button is enabled again, so the download can be tried once more.
		assertTrue(detail.downloadButton.isEnabled());
	}

	@Test
	public void videoPreviewIsDownloadedCopiedAndPlayed() throws Exception {
		AppConfig.createStorageDirs();
		final com.welberix.funnystickers.option.ShowOptionActivity menu = Robolectric
				.buildActivity(com.welberix.funnystickers.option.ShowOptionActivity.class).setup().get();
		// The video-download button starts the list screen; its recorded Intent builds that list,
		// which is expected to hold one video pack.
		menu.findViewById(R.id.BtnDlVideo).performClick();
		ShowListActivity list = Robolectric.buildActivity(ShowListActivity.class, AppTestSupport.nextStarted())
				.setup().get();
		CatalogueTest.waitForRows(list, 1);
		ShowDetailListActivity detail = openDetail(list, 0);
		detail.findViewById(R.id.detailpreviewplay).performClick();
		Intent player = AppTestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertNotNull(player.getData());
		// The player Intent must point at a file that exists locally, the preview copied out of
		// the download.
		assertTrue(new File(player.getData().getPath()).isFile());
	}

	@Test
	public void packEntriesInFoldersThatDoNotExistYetAreExtracted() throws Exception {
		File zip = new File(content.data, "pack.zip");
		// One entry two folders deep and no directory entries, so extractAll has to create Pack
		// and Pack/sub itself.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("Pack/sub/01.jpg"));
			out.write(1);
		}
		File root = new File(content.data, "root");
		assertTrue(new ArchiveReader(null, zip, root).extractAll(true));
		assertTrue(new File(root, "Pack/sub/01.jpg").isFile());
	}
}
