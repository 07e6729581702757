/*
 * Checks that sharing a sticker writes counts to AppConfig.stickerCountFile, and that opening the
 * portal uploads those counts on a four-opening cycle. The server rule stores each report it
 * accepts as a file under content.data/usage, so the number of files there shows whether anything
 * was sent. firstOpeningThenShare must come first in each test, because its openList is itself
 * opening number one. The count file is expected to go away only after a successful answer.
 */
package com.welberix.funnystickers.galleryportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.gallery.PickerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** Shared stickers are counted; every fourth opening of the portal reports the counts. */
@RunWith(HttpClientRunner.class)
public class UsageReportTest {
	@Rule
	public AppTestSupport.ServerRule content = new AppTestSupport.ServerRule();

	@Before
	public void setUp() throws Exception {
		// The share path needs one folder with two pictures in place before each test.
		PickerTest.placePack("img", "Happy_Pics");
	}

	private static void openPortal() throws Exception {
		// No intent is needed to open the portal. The pause lets a report, if one is due, begin in
		// the background.
		Robolectric.buildActivity(BHBGalleryPortalActivity.class).setup();
		AppTestSupport.settle(300);
	}

	/** The first opening reports (nothing yet); then a sticker is shared, which counts it. */
	private void firstOpeningThenShare() throws Exception {
		BHBGalleryPortalList list = PortalTest.openList(R.id.IMG_IMG);
		BHBGalleryPortal grid = PortalTest.openGrid(PortalTest.row(list, 0), 2);
		PortalTest.tap(grid.gridView, 0);
		grid.findViewById(R.id.share).performClick();
		// The chooser intent is consumed so that later nextStarted calls do not receive it.
		AppTestSupport.nextStarted();
		assertTrue(AppConfig.stickerCountFile.length() > 0);
	}

	private String[] storedReports() {
		String[] names = new File(content.data, "usage").list();
		// list() returns null while the usage directory does not exist yet, and that is treated as
		// no reports.
		return names == null ? new String[0] : names;
	}

	@Test
	public void everyFourthOpeningSendsTheCountsAndDoneClearsThem() throws Exception {
		firstOpeningThenShare();
		String counts = new String(Files.readAllBytes(AppConfig.stickerCountFile.toPath()), "UTF-8");
		// These are openings 2 to 4, which send nothing. The next call is opening 5, the first one
		// due after opening 1.
		for (int i = 0; i < 3; i++) {
			openPortal();
		}
		assertEquals(0, storedReports().length);
		openPortal();
		AppTestSupport.waitFor(() -> storedReports().length == 1);
		String sent = new String(Files.readAllBytes(new File(content.data, "usage/" + storedReports()[0]).toPath()), "UTF-8");
		assertEquals(counts.trim(), sent.trim());
		AppTestSupport.waitFor(() -> !AppConfig.stickerCountFile.exists());
	}

	@Test
	public void anAnswerOtherThanDoneKeepsTheCounts() throws Exception {
		firstOpeningThenShare();
		// A plain file is placed where the usage directory would go, so the server cannot store
		// the report and answers with something other than done. After openings 2 to 5, the counts
		// are expected to remain.
		Files.write(new File(content.data, "usage").toPath(), new byte[0]);
		for (int i = 0; i < 4; i++) {
			openPortal();
		}
		AppTestSupport.settle(1000);
		assertTrue(AppConfig.stickerCountFile.length() > 0);
		assertFalse(new File(content.data, "usage").isDirectory());
	}
}
