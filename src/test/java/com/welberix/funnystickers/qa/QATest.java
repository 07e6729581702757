/*
 * Exercises how the Q&A list syncs zips from content.data/qa on the server into AppConfig.qaDir,
 * and how the QAActivity page viewer behaves. Zip names follow the pattern
 * Q<number>_<version>.zip, and a higher version of the same number replaces the local one.
 * openList waits until the list shows the expected number of rows, which is the point where
 * syncing has finished. localZips then reads what ended up on disk. The viewer test adds a
 * ten-page zip and checks the page indicator, paging by swipe, the zoom buttons and re-centering
 * on release.
 */
package com.welberix.funnystickers.qa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.option.ShowOptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** The Q&A list against the content-server stand-in, and the page viewer. */
@RunWith(HttpClientRunner.class)
public class QATest {
	@Rule
	public AppTestSupport.ServerRule content = new AppTestSupport.ServerRule();

	@Before
	public void setUp() throws Exception {
		// qaDir must exist, or localZips would get null from list() and Arrays.sort would throw.
		AppConfig.createStorageDirs();
	}

	/** Main menu -> Q&A; waits until the list holds the expected rows. */
	private static QAListActivity openList(final int rows) throws Exception {
		ShowOptionActivity menu = Robolectric.buildActivity(ShowOptionActivity.class).setup().get();
		menu.findViewById(R.id.BtnQA).performClick();
		final QAListActivity list = Robolectric.buildActivity(QAListActivity.class, AppTestSupport.nextStarted())
				.setup().get();
		AppTestSupport.waitFor(() -> list.getListView().getAdapter() != null
				&& list.getListView().getAdapter().getCount() == rows);
		return list;
	}

	private static String[] localZips() {
		String[] names = AppConfig.qaDir.list();
		// Sorted so the array comparison does not depend on file-system order.
		Arrays.sort(names);
		return names;
	}

	private void copyToLocal(String name) throws Exception {
		Files.copy(new File(content.data, "qa/" + name).toPath(), new File(AppConfig.qaDir, name).toPath());
	}

	private static String latestMessage() {
		// An empty string stands for no dialog yet, so the polled comparison never dereferences
		// null.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void withNoLocalZipsEveryZipIsDownloadedAndListed() throws Exception {
		openList(2);
		assertArrayEquals(new String[] { "Q001_01.zip", "Q002_01.zip" }, localZips());
	}

	@Test
	public void onlyMissingAndNewerZipsComeAndTheOlderVersionGoes() throws Exception {
		// Locally there is Q001_01. The server now holds Q001_02 and Q002_01. The expected result
		// is that Q001_02 replaces Q001_01 and Q002_01 is added.
		copyToLocal("Q001_01.zip");
		Files.copy(new File(content.data, "qa/Q001_01.zip").toPath(), new File(content.data, "qa/Q001_02.zip").toPath());
		new File(content.data, "qa/Q001_01.zip").delete();
		openList(2);
		assertArrayEquals(new String[] { "Q001_02.zip", "Q002_01.zip" }, localZips());
	}

	@Test
	public void nothingNewShowsTheLocalList() throws Exception {
		copyToLocal("Q001_01.zip");
		copyToLocal("Q002_01.zip");
		File held = new File(AppConfig.qaDir, "Q002_01.zip");
		// The held file's modification time is fixed. If it is unchanged after opening, the file
		// was not downloaded again.
		held.setLastModified(1000000000000L);
		openList(2);
		assertEquals(1000000000000L, held.lastModified());
	}

	@Test
	public void aZipThatFailsIsLeftOutAndSaidSo() throws Exception {
		// A directory named like a zip makes that one download fail. The other two zips are still
		// listed, and a message says some data could not be updated.
		new File(content.data, "qa/Q003_01.zip").mkdir();
		openList(2);
		AppTestSupport.waitFor(() -> "部分Q&A資料無法更新。".equals(latestMessage()));
		assertEquals(2, localZips().length);
	}

	@Test
	public void viewerOpensAtTheTappedZipAndPagesAndZooms() throws Exception {
		byte[] page;
		// The page bytes from Q002_01 are reused to build Q003_01 with ten pages named 01.jpg to
		// 10.jpg.
		try (ZipFile zip = new ZipFile(new File(content.data, "qa/Q002_01.zip"))) {
			page = zip.getInputStream(zip.getEntry("01.jpg")).readAllBytes();
		}
		try (ZipOutputStream tenPages = new ZipOutputStream(new FileOutputStream(new File(content.data, "qa/Q003_01.zip")))) {
			for (int i = 1; i <= 10; i++) {
				tenPages.putNextEntry(new ZipEntry(String.format("%02d.jpg", i)));
				tenPages.write(page);
			}
		}
		QAListActivity list = openList(3);
		ListView rows = list.getListView();
		rows.getAdapter().getView(2, null, rows).performClick();
		ActivityController<QAActivity> controller = Robolectric.buildActivity(QAActivity.class, AppTestSupport.nextStarted()).setup();
		final QAActivity viewer = controller.get();
		// All zips' pages form one sequence of 13. Q003 opening at page 4 means the first two zips
		// hold 3 pages between them. After a pause and resume, the flipper still holds 13 pages,
		// not a second copy.
		assertEquals("4/13", viewer.pageIndicator.getText().toString());
		controller.pause().resume();
		assertEquals(13, viewer.pageFlipper.getChildCount());

		// A swipe toward larger x goes back one page, from 4 to 3. Ten swipes the other way then
		// go from 3 to 13.
		swipe(viewer, 20, 300);
		assertEquals("3/13", viewer.pageIndicator.getText().toString());
		for (int i = 0; i < 10; i++) {
			swipe(viewer, 300, 20);
		}
		assertEquals("13/13", viewer.pageIndicator.getText().toString());
		assertTrue(((ImageView) viewer.pageFlipper.getCurrentView()).getDrawable() != null);

		ZoomControls zoom = viewer.findViewById(R.id.zoomCtl);
		// Six presses of the second child reach twice the base scale, and six presses of the first
		// bring it back to the base scale.
		for (int i = 0; i < 6; i++) {
			zoom.getChildAt(1).performClick();
		}
		assertEquals(viewer.scale * 2, viewer.matrixValues[Matrix.MSCALE_X], 0.001f);
		for (int i = 0; i < 6; i++) {
			zoom.getChildAt(0).performClick();
		}
		assertEquals(viewer.scale, viewer.matrixValues[Matrix.MSCALE_X], 0.001f);

		long now = SystemClock.uptimeMillis();
		// An ACTION_UP alone re-centers the image. The translation is half the display minus half
		// the scaled image; for example, a 480-wide display and a 200-wide image at scale 1 give
		// 240 - 100 = 140.
		viewer.pageFlipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		float[] released = new float[9];
		viewer.imageMatrix.getValues(released);
		assertEquals(viewer.displayRect.width() / 2f - viewer.imageRect.width() * viewer.scale / 2f, released[Matrix.MTRANS_X], 0.5f);
		assertEquals(viewer.displayRect.height() / 2f - viewer.imageRect.height() * viewer.scale / 2f, released[Matrix.MTRANS_Y], 0.5f);
	}

	private static void swipe(QAActivity viewer, float fromX, float toX) {
		View flipper = viewer.pageFlipper;
		long now = SystemClock.uptimeMillis();
		// Down and up share the same time and y. Only the change in x decides the page direction.
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
