/*
 * Covers the favorites and hot lists that GalleryLists holds in memory and saves to files. setUp
 * places two packs, opens the picker's tabbed gallery and its folder list, and the tests then add,
 * use or delete through the gallery screens. restart() empties the in-memory lists and clears
 * loaded, so whatever a tab shows afterwards must have been read back from disk.
 */
package com.welberix.funnystickers.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.TabShadows;
import com.welberix.funnystickers.option.BHBGalleryOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Favorites, the hot list and folder deletion, kept in files across restarts. */
@RunWith(HttpClientRunner.class)
@Config(shadows = { TabShadows.LayoutTabActivity.class, TabShadows.NoTabUntilAdded.class })
public class FavoritesTest {
	// The tabbed host built in setUp; openTab looks up its FAVORITE and HOT specs by tag.
	private BHBInnerGalleryTabhost tabs;
	// The folder list tab, with one row per pack placed in setUp.
	private BHBGalleryList folders;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetStatics();
		PickerTest.placePack("img", "Happy_Pics");
		PickerTest.placePack("img", "Cat_Pics");
		BHBGalleryOptionActivity picker = PickerTest.startPicker(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
		picker.findViewById(R.id.IMG_IMG).performClick();
		Intent tabbed = AppTestSupport.nextStarted();
		// The host is built here as well as inside openListTab, because only this instance is kept
		// for later tag lookups.
		tabs = Robolectric.buildActivity(BHBInnerGalleryTabhost.class, tabbed).setup().get();
		folders = PickerTest.openListTab(tabbed);
	}

	/** Opens the inner tab (FAVORITE or HOT) and waits for its grid. */
	private BHBGallery openTab(String tag, final int count) throws Exception {
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		final BHBGallery gallery = Robolectric.buildActivity(BHBGallery.class, intent).setup().get();
		// With count 0 the wait ends as soon as the loading view is gone, since an empty tab may
		// never get an adapter. Otherwise it also waits for exactly count cells.
		AppTestSupport.waitFor(() -> gallery.waitingLayout.getVisibility() == View.GONE
				&& (count == 0 || gallery.gridView.getAdapter() != null && gallery.gridView.getAdapter().getCount() == count));
		return gallery;
	}

	private BHBGallery openFolder(int row) throws Exception {
		return PickerTest.openFolderAndTapFirst(PickerTest.row(folders.getListView(), row));
	}

	/** What a new process holds: the lists as read back from their files. */
	private static void restart() {
		GalleryLists.imageFavorites.clear();
		GalleryLists.imageHot.clear();
		GalleryLists.jpgList.clear();
		// Clearing loaded makes the next load read the lists from their files rather than trust
		// the emptied memory.
		GalleryLists.loaded = false;
	}

	@Test
	public void favoriteAndHotStayAfterRestartAndRemoveEmptiesTheTab() throws Exception {
		BHBGallery gallery = openFolder(0);
		String picked = gallery.selectedFile.getAbsolutePath();
		gallery.addFavoriteButton.performClick();
		gallery.pickOkButton.performClick();
		// The use is recorded after the click returns, so the test waits for the hot list to hold
		// it before simulating the restart.
		AppTestSupport.waitFor(() -> GalleryLists.imageHot.size() == 1);

		restart();
		BHBGallery favorites = openTab("FAVORITE", 1);
		assertEquals(picked, GalleryLists.imageFavorites.get(0));
		openTab("HOT", 1);

		// Selecting the only favorite first gives the remove button something to remove.
		favorites.gridView.performItemClick(favorites.gridView.getAdapter().getView(0, null, favorites.gridView), 0, 0);
		favorites.removeFavoriteButton.performClick();
		AppTestSupport.waitFor(() -> favorites.emptyText.getText().toString().equals(favorites.getString(R.string.favoriteempty)));
		restart();
		openTab("FAVORITE", 0);
		assertTrue(GalleryLists.imageFavorites.isEmpty());
	}

	@Test
	public void emptyTabsSayTheyAreEmpty() throws Exception {
		BHBGallery hot = openTab("HOT", 0);
		assertEquals(hot.getString(R.string.hotempty), hot.emptyText.getText().toString());
		BHBGallery favorites = openTab("FAVORITE", 0);
		assertEquals(favorites.getString(R.string.favoriteempty), favorites.emptyText.getText().toString());
	}

	@Test
	public void fullFavoritesAskAndReplaceTheOldest() throws Exception {
		// With room for one favorite, the second add must ask before replacing; the positive
		// answer drops the first favorite and keeps newest.
		GalleryLists.favoriteLimit = 1;
		BHBGallery first = openFolder(0);
		first.addFavoriteButton.performClick();
		BHBGallery second = openFolder(1);
		String newest = second.selectedFile.getAbsolutePath();
		second.addFavoriteButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle(50);

		restart();
		openTab("FAVORITE", 1);
		assertEquals(newest, GalleryLists.imageFavorites.get(0));
	}

	@Test
	public void hotListKeepsTheMostUsedFirstWithinTheLimit() throws Exception {
		GalleryLists.recordUse("Happy_Pics@01.jpg", MediaType.JPG);
		GalleryLists.recordUse("Cat_Pics@01.jpg", MediaType.JPG);
		GalleryLists.recordUse("Cat_Pics@01.jpg", MediaType.JPG);
		assertEquals("Cat_Pics@01.jpg", GalleryLists.imageHot.get(0).name);
		assertEquals(Integer.valueOf(2), GalleryLists.imageHot.get(0).count);

		// Lowering hotLimit to 1 leaves only the leader, so the HOT grid shows just the Cat_Pics
		// file.
		GalleryLists.hotLimit = 1;
		BHBGallery hot = openTab("HOT", 1);
		assertTrue(hot.gridAdapter.files.get(0).toString().endsWith("Cat_Pics/01.jpg"));
	}

	@Test
	public void deletingAFolderRemovesItFromDiskAndEveryList() throws Exception {
		BHBGallery gallery = openFolder(0);
		gallery.addFavoriteButton.performClick();
		gallery.pickOkButton.performClick();
		AppTestSupport.waitFor(() -> GalleryLists.imageHot.size() == 1);
		// The folder name comes from the picked file's parent, which is the folder that row 0
		// opened.
		String folder = new File(gallery.selectedFile.getParent()).getName();

		View row = PickerTest.row(folders.getListView(), 0);
		row.findViewById(R.id.onelistLL).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> !new File(AppConfig.appRootDir, folder).exists());
		// The folder list is reloaded after the deletion and the lists are read back against it,
		// so entries for the deleted folder must be gone from the files too.
		folders.loadFiles();
		restart();
		GalleryLists.load(folders);
		assertTrue(GalleryLists.imageFavorites.isEmpty());
		assertTrue(GalleryLists.imageHot.isEmpty());
		assertFalse(CountRecord.find(GalleryLists.jpgList, folder));
	}

	@Test
	public void equalCountsAndDatesCompareAsEqual() {
		// Two records with different names but equal count and date: every comparator must return
		// 0 for the pair.
		ImageRecord image = new ImageRecord("a", 2, "2024-01-01");
		ImageRecord same = new ImageRecord("b", 2, "2024-01-01");
		assertEquals(0, new CountDescComparator().compare(new CountRecord("a", 2), new CountRecord("b", 2)));
		assertEquals(0, new ReverseCountComparator().compare(image, same));
		assertEquals(0, new DateAscComparator(null).compare(image, same));
		assertEquals(0, new DateDescComparator(null).compare(image, same));
	}
}
