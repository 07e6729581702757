/*
 * Tests the picker that other apps start, and supplies helpers the other gallery tests reuse.
 * placePack copies sample packs into appRootDir. startPicker, openListTab, row and
 * openFolderAndTapFirst then walk the screens in order, and returnPick acts out the framework's
 * result delivery. Each helper uses AppTestSupport.waitFor for work the activities finish after a
 * click or lifecycle call has returned, and every test begins from reset statics.
 */
package com.welberix.funnystickers.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.TabShadows;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.option.BHBGalleryOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The picker other apps start: folders, grid, pick, and the file handed back. */
@RunWith(HttpClientRunner.class)
@Config(shadows = { TabShadows.LayoutTabActivity.class, TabShadows.NoTabUntilAdded.class })
public class PickerTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetStatics();
	}

	/** Places a downloaded pack under the app's root folder, from the sample server data. */
	public static File placePack(String kind, String folder) throws Exception {
		// The storage folders must exist before appRootDir can serve as the copy target.
		AppConfig.createStorageDirs();
		File source = new File("stubs/server/data/" + kind + "/" + folder);
		File target = new File(AppConfig.appRootDir, folder);
		target.mkdirs();
		// Only sticker files are copied; names starting with head or preview, and pack.txt, stay
		// behind, so the folder counts the tests assert match the pack's stickers.
		for (File file : source.listFiles()) {
			if (!file.getName().startsWith("head") && !file.getName().startsWith("preview")
					&& !file.getName().equals("pack.txt")) {
				// REPLACE_EXISTING lets a pack be placed again over files left by an earlier call.
				Files.copy(file.toPath(), new File(target, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return target;
	}

	/** Starts the picker once its intent-reading thread has stored the request (or closed it). */
	static BHBGalleryOptionActivity startPicker(Intent request) throws Exception {
		// Only create() runs at first, because the intent is read on its own thread. The rest of
		// the lifecycle waits until that thread has saved BHBGalleryList_Action in the prefs or
		// has finished the picker.
		ActivityController<BHBGalleryOptionActivity> controller = Robolectric.buildActivity(BHBGalleryOptionActivity.class, request).create();
		final BHBGalleryOptionActivity picker = controller.get();
		AppTestSupport.waitFor(() -> picker.isFinishing() || AppConfig.mainPrefs.contains("BHBGalleryList_Action"));
		controller.start().postCreate(null).resume().visible();
		return picker;
	}

	/** The list tab of the tabbed gallery the picker opened. */
	public static BHBGalleryList openListTab(Intent tabbedGallery) throws Exception {
		// A fresh tabbed host is built from the intent; with the NoTabUntilAdded shadow, its
		// current spec after setup is taken as the list tab, whose content intent starts the
		// folder list.
		BHBInnerGalleryTabhost tabs = Robolectric.buildActivity(BHBInnerGalleryTabhost.class, tabbedGallery).setup().get();
		Intent list = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		final BHBGalleryList folders = Robolectric.buildActivity(BHBGalleryList.class, list).setup().get();
		// Folders are scanned after setup returns, so the wait ends once at least one row exists.
		AppTestSupport.waitFor(() -> folders.getListView().getAdapter() != null && folders.getListView().getAdapter().getCount() > 0);
		return folders;
	}

	public static View row(ListView list, int position) throws Exception {
		// A null convertView makes the adapter build a fresh row. The 200 ms settle gives anything
		// the row loads after getView time to finish.
		final View row = list.getAdapter().getView(position, null, list);
		AppTestSupport.settle(200);
		return row;
	}

	/** Opens the folder's grid, taps the first thumbnail and returns the gallery. */
	public static BHBGallery openFolderAndTapFirst(View row) throws Exception {
		// The click starts BHBGallery through the framework, so the test builds the gallery from
		// the queued intent.
		row.findViewById(R.id.onelistLL).performClick();
		final BHBGallery gallery = Robolectric.buildActivity(BHBGallery.class, AppTestSupport.nextStarted()).setup().get();
		AppTestSupport.waitFor(() -> gallery.gridView.getAdapter() != null && gallery.gridView.getAdapter().getCount() > 0);
		final GridView grid = gallery.gridView;
		final View cell = grid.getAdapter().getView(0, null, grid);
		// The tap waits until the first cell's thumbnail is shown, and settle(100) lets the
		// selection complete before the gallery is returned.
		AppTestSupport.waitFor(() -> ((android.widget.ImageView) cell.findViewById(R.id.gridviewthumbpic)).getDrawable() != null);
		grid.performItemClick(cell, 0, 0);
		AppTestSupport.settle(100);
		return gallery;
	}

	/** Plays the framework: the gallery's result goes to the tabbed gallery, then to the picker. */
	static void returnPick(BHBGalleryOptionActivity picker, Intent tabbedGallery, BHBGallery gallery) throws Exception {
		// Once the gallery finishes with RESULT_OK, its result intent is delivered to the picker
		// as the answer to tabbedGallery, the intent the picker had started.
		AppTestSupport.waitFor(gallery::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		shadowOf(picker).receiveResult(tabbedGallery, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
	}

	@Test
	public void jpgPickReturnsTheFileAndCopiesToExtraOutput() throws Exception {
		placePack("img", "Happy_Pics");
		File output = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "out.jpg");
		Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
				.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(output));
		BHBGalleryOptionActivity picker = startPicker(request);
		picker.findViewById(R.id.IMG_IMG).performClick();
		Intent tabbed = AppTestSupport.nextStarted();

		BHBGalleryList folders = openListTab(tabbed);
		View row = row(folders.getListView(), 0);
		assertEquals("Happy_Pics", ((TextView) row.findViewById(R.id.listname)).getText().toString());
		// The count line is the textView2_Text string with %s set to 2, the number of files copied
		// for Happy_Pics.
		assertEquals(folders.getString(R.string.textView2_Text).replace("%s", "2"),
				((TextView) row.findViewById(R.id.listcount)).getText().toString());

		BHBGallery gallery = openFolderAndTapFirst(row);
		assertTrue(gallery.previewImage.getDrawable() != null);
		gallery.pickOkButton.performClick();
		returnPick(picker, tabbed, gallery);

		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("image/jpeg", result.getType());
		// Only the file name is taken from the result's path and looked up under Happy_Pics;
		// output existing shows the pick was also copied to EXTRA_OUTPUT.
		String picked = new File(result.getData().getPath()).getName();
		assertTrue(new File(AppConfig.appRootDir, "Happy_Pics/" + picked).isFile());
		assertTrue(output.isFile());
	}

	@Test
	public void videoPickListsMp4FoldersAndReturnsTheVideo() throws Exception {
		placePack("vdo", "Happy_Vdos");
		placePack("img", "Happy_Pics");
		BHBGalleryOptionActivity picker = startPicker(new Intent(Intent.ACTION_PICK).setType("video/*"));
		ListView folders = picker.findViewById(android.R.id.list);
		assertEquals(1, folders.getAdapter().getCount());
		assertEquals(picker.getString(R.string.galleryvdotitle).replace("%s", "1"),
				((TextView) picker.findViewById(R.id.GalleryListTitle)).getText().toString());

		View row = row(folders, 0);
		row.findViewById(R.id.onelistLL).performClick();
		// Here the folder row starts BHBGallery directly, so that same intent is the one
		// returnPick answers.
		Intent request = AppTestSupport.nextStarted();
		final BHBGallery gallery = Robolectric.buildActivity(BHBGallery.class, request).setup().get();
		AppTestSupport.waitFor(() -> gallery.gridView.getAdapter() != null && gallery.gridView.getAdapter().getCount() == 1);
		gallery.gridView.performItemClick(gallery.gridView.getAdapter().getView(0, null, gallery.gridView), 0, 0);
		gallery.pickOkButton.performClick();
		returnPick(picker, request, gallery);

		AppTestSupport.waitFor(picker::isFinishing);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("video/mp4", result.getType());
	}

	@Test
	public void intentWithoutTypeClosesThePicker() throws Exception {
		// With no MIME type, the picker finishes rather than storing the action pref.
		BHBGalleryOptionActivity picker = startPicker(new Intent(Intent.ACTION_GET_CONTENT));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void listStartedWithAVideoMimeTypeListsTheVideoFolders() throws Exception {
		placePack("vdo", "Happy_Vdos");
		Intent request = new Intent(RuntimeEnvironment.getApplication(), BHBGalleryList.class)
				.putExtra("TYPE", "video/*").putExtra("MODE", "LIST");
		final BHBGalleryList folders = Robolectric.buildActivity(BHBGalleryList.class, request).setup().get();
		AppTestSupport.waitFor(() -> folders.getListView().getAdapter() != null && folders.getListView().getAdapter().getCount() == 1);
		assertTrue(!folders.isFinishing());
	}

	@Test
	public void folderWithNoPicturesOpenedWithoutAModeSaysItIsEmpty() throws Exception {
		AppConfig.createStorageDirs();
		new File(AppConfig.appRootDir, "Empty_Pics").mkdirs();
		Intent request = new Intent(RuntimeEnvironment.getApplication(), BHBGallery.class)
				.putExtra("FOLDERNAME", "Empty_Pics").putExtra("TYPE", "JPG");
		final BHBGallery gallery = Robolectric.buildActivity(BHBGallery.class, request).setup().get();
		// Opened with FOLDERNAME and TYPE but no MODE, an empty folder never gets a grid; the
		// empty group shows the image alarm text instead.
		AppTestSupport.waitFor(() -> gallery.gridView == null && gallery.emptyGroup.getVisibility() == View.VISIBLE);
		assertEquals(gallery.getString(R.string.galleryimgalarm), gallery.emptyText.getText().toString());
	}
}
