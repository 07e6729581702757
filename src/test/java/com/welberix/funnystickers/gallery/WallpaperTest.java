/*
 * Follows an ACTION_SET_WALLPAPER pick from the picker to BHBGalleryCrop. Two shadows of its own
 * let the crop screen draw and let the result be inspected. The test fires surfaceCreated by hand,
 * drags the crop window by 30 pixels and confirms. It then checks the stored bitmap, the hot list
 * and the scale between window and wallpaper.
 */
package com.welberix.funnystickers.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.TabShadows;
import com.welberix.funnystickers.option.BHBGalleryOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** SET_WALLPAPER: a pick opens the crop screen, a drag moves the window, confirm sets it. */
@RunWith(HttpClientRunner.class)
@Config(shadows = { TabShadows.LayoutTabActivity.class, TabShadows.NoTabUntilAdded.class,
		WallpaperTest.DrawableSurface.class, WallpaperTest.RecordingWallpaper.class })
public class WallpaperTest {

	/** Test shadow: Robolectric's surface gives no canvas; this one draws into a bitmap. */
	@Implements(SurfaceView.class)
	public static class DrawableSurface extends ShadowSurfaceView {
		/**
		 * One 320x480 frame is kept per shadow, and every lockCanvas draws into it, so the crop
		 * screen always gets a canvas.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			private final Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(frame);
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/**
	 * Test shadow: Robolectric's own WallpaperManager shadow names a class that SDK 35 lacks and
	 * cannot load there. This one keeps the wallpaper set and reports a 2:1 desired size.
	 */
	@Implements(WallpaperManager.class)
	public static class RecordingWallpaper {
		/**
		 * Static so the test can read what setBitmap stored; the test clears it when it starts.
		 */
		static Bitmap wallpaper;

		@Implementation
		protected int getDesiredMinimumWidth() {
			// A desired size of 640 by 320 makes the wallpaper twice as wide as tall, the case in
			// which the test expects isLandscape to be true.
			return 640;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return 320;
		}

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			wallpaper = bitmap;
		}
	}

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetStatics();
	}

	// Down time and event time are both now, and 0 is the meta state.
	private static void touch(SurfaceView view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void pickCropsDragsAndSetsTheWallpaper() throws Exception {
		RecordingWallpaper.wallpaper = null;
		PickerTest.placePack("img", "Happy_Pics");
		BHBGalleryOptionActivity picker = PickerTest.startPicker(new Intent(Intent.ACTION_SET_WALLPAPER));
		picker.findViewById(R.id.IMG_IMG).performClick();
		BHBGalleryList folders = PickerTest.openListTab(AppTestSupport.nextStarted());
		BHBGallery gallery = PickerTest.openFolderAndTapFirst(PickerTest.row(folders.getListView(), 0));
		gallery.pickOkButton.performClick();

		final BHBGalleryCrop crop = Robolectric.buildActivity(BHBGalleryCrop.class, AppTestSupport.nextStarted()).setup().get();
		SurfaceView surface = crop.findViewById(R.id.SV);
		// The fake holder never creates a surface, so each registered callback is told
		// surfaceCreated by hand to start drawing.
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) surface.getHolder()).getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// The crop window is sized after surfaceCreated returns, so the test waits for non-empty
		// bounds before copying them.
		AppTestSupport.waitFor(() -> !crop.cropRegion.getBounds().isEmpty());
		Rect window = new Rect(crop.cropRegion.getBounds());
		// The test presses at the window's centre and moves 30 pixels right and down. Only the
		// vertical offset is asserted, as window.top + 30.
		touch(surface, MotionEvent.ACTION_DOWN, window.centerX(), window.centerY());
		touch(surface, MotionEvent.ACTION_MOVE, window.centerX() + 30, window.centerY() + 30);
		touch(surface, MotionEvent.ACTION_UP, window.centerX() + 30, window.centerY() + 30);
		assertTrue(crop.isLandscape);
		assertEquals(window.top + 30, crop.cropOffsetY);
		AppTestSupport.settle(300);

		crop.findViewById(R.id.btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertNotNull(RecordingWallpaper.wallpaper);
		assertEquals(1, GalleryLists.imageHot.size());
		// The wallpaper width times crop.scale should give back the window width, within 2 pixels
		// for rounding.
		assertEquals(window.width(), RecordingWallpaper.wallpaper.getWidth() * crop.scale, 2);
	}
}
