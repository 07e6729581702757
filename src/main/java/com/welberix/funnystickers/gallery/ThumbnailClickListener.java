/*
 * Handles a tap on a grid cell: it clears the old preview, builds a new preview bitmap and records
 * the tapped position and file as the selection. The preview comes from the cell's own drawable
 * when it has one; otherwise it is decoded from the file by gallery type. An Error while building
 * it shows a dialog instead, and the selection is stored either way.
 */
package com.welberix.funnystickers.gallery;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;

class ThumbnailClickListener implements
		AdapterView.OnItemClickListener {
	final LoadFilesTask loadTask;

	ThumbnailClickListener(final LoadFilesTask l) {
		loadTask = l;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// The previous preview is recycled first to free memory before a new bitmap is made.
		FileUtils.recycleImageView(loadTask.gallery.previewImage);
		System.gc();
		final BitmapDrawable thumbDrawable = (BitmapDrawable) ((ImageView) view
				.findViewById(R.id.gridviewthumbpic))
				.getDrawable();

		try {
			Bitmap bitmap = null;
			Bitmap originalBinBitmap = null;
			if (thumbDrawable != null) {
				// copy the thumbnail with a one pixel border
				originalBinBitmap = thumbDrawable
						.getBitmap();
				// Two pixels larger in each dimension, so a 100x80 thumbnail gives 102x82; the
				// scale-1 matrix only shifts the copy by one pixel, leaving a one-pixel margin on
				// every side.
				bitmap = Bitmap.createBitmap(originalBinBitmap
						.getWidth() + 2, originalBinBitmap
						.getHeight() + 2, Bitmap.Config.RGB_565);
				final float toX = 1;
				final float toY = 1;
				final Matrix albumThumbnailMatrix = new Matrix();
				final float xScale = 1;
				final float yScale = 1;
				albumThumbnailMatrix.postScale(xScale, yScale);
				albumThumbnailMatrix.postTranslate(toX, toY);
				final Canvas mCanvas = new Canvas(bitmap);
				mCanvas.save();
				mCanvas.drawBitmap(originalBinBitmap,
						albumThumbnailMatrix, new Paint());
				mCanvas.restore();
			}
			else {
				// ACT and other unlisted types leave bitmap null, so the preview is set to
				// nothing.
				if (loadTask.gallery.type.equals("IMAGE")
						|| loadTask.gallery.type.equals("JPG")
						|| loadTask.gallery.type.equals("PNG")) {
					final File file = (File) loadTask.gallery.gridAdapter.files
							.get(position);
					bitmap = FileUtils.decodeFile(file
							.getPath());
				}
				else if (loadTask.gallery.type.equals("MP4")) {
					final File file = (File) loadTask.gallery.gridAdapter.files
							.get(position);
					bitmap = ThumbnailUtils
							.createVideoThumbnail(file
									.getPath(), 3);
				}
				else if (loadTask.gallery.type.equals("ALL")) {
					final File file = (File) loadTask.gallery.gridAdapter.files
							.get(position);
					bitmap = FileUtils.decodeFile(file
							.getPath());
				}
			}
			loadTask.gallery.previewImage
					.setImageBitmap(bitmap);
		}
		catch (final Error e) {
			// The dialog is skipped once the activity is finishing.
			if (!loadTask.gallery.isFinishing()) {
				new android.app.AlertDialog.Builder(
						loadTask.gallery).setTitle(
						"記憶體不足").setMessage(
						"抱歉，無法顯示您選擇的項目縮圖!").setPositiveButton(
						R.string.comit, null).setCancelable(
						false).show();
			}
		}
		// Set even when the preview failed; the position indexes gridAdapter.files directly.
		loadTask.gallery.selectedPosition = position;
		loadTask.gallery.selectedFile = (File) loadTask.gallery.gridAdapter.files
				.get(position);
	}

}
