/*
 * Lets the user place a wallpaper-shaped crop window over an image drawn on a SurfaceView.
 * onResume reads the image path and type from preferences, wires the confirm button and touch
 * listener, and registers for surface callbacks. surfaceCreated decodes the image, fits it to the
 * view, puts the window at the image's edge and starts a thread running run() until
 * surfaceDestroyed clears running. Each frame clears the canvas, draws the scaled bitmap, which
 * sets imageRegion, then shades the image outside the window and records the window in cropRegion
 * and cropSize. Those fields, scale and cropOffsetY are package-visible and read by the render
 * thread every frame.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;

public class BHBGalleryCrop extends Activity implements SurfaceHolder.Callback,
		Runnable {
	private SurfaceView cropSurface = null;
	private SurfaceHolder surfaceHolder = null;
	private TextView titleText = null;
	private ImageButton confirmButton = null;
	String cropPath = null;
	Bitmap sourceBitmap = null;
	private Canvas drawCanvas = null;
	private Paint paint = null;
	Region cropRegion = null;
	Region imageRegion = null;
	WallpaperManager wallpaperManager = null;
	/**
	 * Extent of the crop window along its sliding axis in view pixels: its height when
	 * isLandscape, else its width; rewritten by every frame.
	 */
	int cropSize = 0;
	Point screenPoint = null;
	private Matrix drawMatrix = null;
	/**
	 * Start of the crop window along the sliding axis: its top edge when isLandscape, its left
	 * edge otherwise.
	 */
	int cropOffsetY = 0;
	int cropOffsetX = 0;
	private int imageLeft = 0;
	private int imageTop = 0;
	private float viewWidth = 0.0F;
	private float viewHeight = 0.0F;
	private float scaledWidth = 0.0F;
	private float scaledHeight = 0.0F;
	private float viewRatio = 1.0F;
	float scale = 1.0F;
	private float wallpaperRatio = 1.0F;
	private float imageWidth = 1.0F;
	private float imageHeight = 1.0F;
	/**
	 * volatile so the render thread sees surfaceDestroyed clear it and leaves its loop.
	 */
	volatile boolean running = true;
	boolean isJpg = false;
	boolean isLandscape = true;
	String cropType = null;
	private View.OnClickListener confirmClickListener = new CropConfirmListener(this);
	private View.OnTouchListener touchListener = new CropTouchListener(this);

	private void drawOverlay() {
		drawCanvas.save();
		Rect imageCropRect = null;
		Rect topRect;
		Rect viewTopRect;
		Rect viewCenterRect;
		Rect viewBottomRect;
		int imageCropHeight;
		int imageCropWidth;
		if (isLandscape) {
			// Example: 480x800 view (ratio 0.6), wallpaper ratio 2.0, 1000x1000 image: 1.0 >= 0.6,
			// so the window is 480 wide and 480 / 2.0 = 240 tall.
			if (this.imageWidth / this.imageHeight >= this.viewRatio) {
				imageCropWidth = (int) this.viewWidth;
				imageCropHeight = (int) (this.viewWidth / this.wallpaperRatio);
			} else {
				imageCropWidth = (int) (this.imageWidth * scale);
				imageCropHeight = (int) (this.imageWidth * scale / this.wallpaperRatio);
			}
		} else {
			// Here the window takes the full scaled image height and a width of that height times
			// the wallpaper ratio.
			imageCropWidth = (int) (this.imageHeight * scale * wallpaperRatio);
			imageCropHeight = (int) (this.imageHeight * scale);
		}
		// Three bands cover the image: the part before cropOffsetY, the window, and the part after
		// it up to imageRegion's far edge, stacked vertically when isLandscape and side by side
		// otherwise.
		if (isLandscape) {
			topRect = new Rect(imageLeft, imageTop, imageLeft + imageCropWidth,
					cropOffsetY);
			imageCropRect = new Rect(imageLeft, cropOffsetY, imageLeft
					+ imageCropWidth, cropOffsetY + imageCropHeight);
			Rect bottomRect = new Rect(imageLeft, cropOffsetY
					+ imageCropHeight, imageLeft + imageCropWidth, imageRegion
					.getBounds().bottom);

			viewTopRect = topRect;
			viewCenterRect = imageCropRect;
			viewBottomRect = bottomRect;
		} else {
			topRect = new Rect(imageLeft, imageTop, cropOffsetY, imageTop
					+ imageCropHeight);
			Rect bottomRect = new Rect(cropOffsetY + imageCropWidth, imageTop,
					imageRegion.getBounds().right, imageTop + imageCropHeight);
			imageCropRect = new Rect(cropOffsetY, imageTop, cropOffsetY
					+ imageCropWidth, imageTop + imageCropHeight);

			viewTopRect = topRect;
			viewCenterRect = imageCropRect;
			viewBottomRect = bottomRect;
		}

		// Shade the image parts outside the crop window
		paint.setColor(Color.argb(100 + 20, 30, 30, 30));
		paint.setStyle(Paint.Style.FILL);
		drawCanvas.drawRect(viewTopRect, paint);
		drawCanvas.drawRect(viewBottomRect, paint);
		// cropRegion and cropSize are rewritten with each frame's window, so readers get the most
		// recently drawn position.
		cropRegion.set(viewCenterRect);
		if (isLandscape)
			cropSize = imageCropHeight;
		else
			cropSize = imageCropWidth;
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(0.5f, 2.0f, 2.0f, Color.BLACK);
		paint.setStrokeWidth(6.0F);
		paint.setStyle(Paint.Style.STROKE);
		Rect cropBorderRect = new Rect(viewCenterRect);
		cropBorderRect.right -= 5;
		drawCanvas.drawRect(cropBorderRect, paint);
		drawCanvas.restore();
	}

	private void drawFrame(final float scale) {
		// lockCanvas returns null while the surface is not ready; the frame is then skipped and
		// nothing is unlocked.
		drawCanvas = surfaceHolder.lockCanvas(new Rect(0, 0,
				(int) this.viewWidth, (int) this.viewHeight));
		if (drawCanvas != null) {
			clearCanvas();
			// drawImage must run before drawOverlay, since it sets imageRegion, whose far edge
			// bounds the second shaded band.
			drawImage(scale);
			drawOverlay();
		}
		if (drawCanvas != null) {
			surfaceHolder.unlockCanvasAndPost(drawCanvas);
		}
	}

	private void clearCanvas() {
		drawCanvas.save();
		drawCanvas.drawColor(Color.BLACK);
		drawCanvas.restore();
	}

	private void drawImage(final float factor) {
		drawCanvas.save();
		drawMatrix = new Matrix();
		drawMatrix.postScale(factor, factor);
		// The shift expression equals imageLeft and imageTop from surfaceCreated, so the bitmap
		// and imageRegion line up; for an 800-high view and a 240-high scaled image it gives (400
		// - 120) >> 1 = 140.
		drawMatrix.postTranslate(((int) viewWidth >> 1)
				- ((int) scaledWidth >> 1) >> 1,
				((int) viewHeight >> 1) - ((int) scaledHeight >> 1) >> 1);
		Rect imageRect = new Rect(imageLeft, imageTop, imageLeft
				+ (int) (imageWidth * factor), imageTop
				+ (int) (imageHeight * factor));
		imageRegion.set(imageRect);
		drawCanvas.drawBitmap(sourceBitmap, drawMatrix, paint);
		drawCanvas.restore();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhbgallerycrop);
		AppConfig.createStorageDirs();
		AppConfig.initialize(this);
	}

	@Override
	protected void onResume() {
		cropPath = AppConfig.mainPrefs.getString("CROPPATH", null);
		cropType = AppConfig.mainPrefs.getString("CROPTYPE", "JPG");
		if (cropPath == null) {
			this.finish();
			super.onResume();
			return;
		}

		setRequestedOrientation(FileUtils.getScreenOrientation(this));
		paint = new Paint();
		cropRegion = new Region();
		imageRegion = new Region();
		screenPoint = new Point();

		confirmButton = (ImageButton) findViewById(R.id.btn);
		confirmButton.setOnClickListener(confirmClickListener);
		titleText = (TextView) findViewById(R.id.CropTitle);
		titleText.setTextSize(13.0F * AppConfig.densityScale / AppConfig.dpiScale);
		cropSurface = (SurfaceView) findViewById(R.id.SV);
		cropSurface.setZOrderOnTop(true);
		cropSurface.setOnTouchListener(touchListener);
		surfaceHolder = cropSurface.getHolder();
		// Registering the callback leads to surfaceCreated, which loads the image and starts the
		// render thread.
		surfaceHolder.addCallback(this);
		super.onResume();
	}

	@Override
	public void run() {
		long start;
		long finish;
		while (running) {
			start = System.currentTimeMillis();
			drawFrame(scale);
			finish = System.currentTimeMillis();
			// Paces frames to about 100 ms: a 30 ms draw sleeps 70 ms, giving roughly ten frames a
			// second, while a draw of 100 ms or more loops again without sleeping.
			if (finish - start < 100) {
				try {
					Thread.sleep(100 - (finish - start));
				} catch (Exception e) {

				}
			}

		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		// Aspect ratio of the desired wallpaper, for example 960 / 800 = 1.2; it sets both the
		// window shape and isLandscape.
		wallpaperRatio = (float) wallpaperManager.getDesiredMinimumWidth()
				/ wallpaperManager.getDesiredMinimumHeight();
		viewWidth = cropSurface.getMeasuredWidth();
		viewHeight = cropSurface.getMeasuredHeight();
		viewRatio = viewWidth / viewHeight;
		sourceBitmap = FileUtils.decodeFile(cropPath);
		sourceBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		imageWidth = sourceBitmap.getWidth();
		imageHeight = sourceBitmap.getHeight();
		// isLandscape is true when the image is no wider, relative to its height, than the
		// wallpaper, so the window spans the width and slides vertically.
		if (imageWidth / imageHeight <= wallpaperRatio)
			isLandscape = true;
		else
			isLandscape = false;
		// Fits the image inside the view: a 1000x500 image (ratio 2.0) in a 480x800 view (0.6) is
		// relatively wider, so scale = 0.48 and the scaled size is 480x240.
		if (this.imageWidth / this.imageHeight > viewRatio) {

			scale = viewWidth / imageWidth;
			scaledWidth = viewWidth;
			scaledHeight = viewWidth / (imageWidth / imageHeight);
		} else if (this.imageWidth / this.imageHeight == viewRatio) {
			scaledWidth = viewWidth;
			scaledHeight = viewHeight;
			scale = viewWidth / imageWidth;
		} else {
			scale = viewHeight / imageHeight;
			scaledHeight = viewHeight;
			scaledWidth = viewHeight * (imageWidth / imageHeight);
		}
		imageLeft = ((int) viewWidth >> 1) - ((int) scaledWidth >> 1) >> 1;
		imageTop = ((int) viewHeight >> 1) - ((int) scaledHeight >> 1) >> 1;
		if (isLandscape)
			cropOffsetY = imageTop;
		else
			cropOffsetY = imageLeft;
		// Set back to true before the thread starts, so a recreated surface draws again after
		// surfaceDestroyed cleared it.
		running = true;
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		running = false;
	}

}
