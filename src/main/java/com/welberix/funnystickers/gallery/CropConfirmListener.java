/*
 * When the crop is confirmed, cuts the selected region out of the crop screen's source bitmap,
 * installs it as the wallpaper, records a use of the source file under its media type and closes
 * the screen with a result. The crop and image rectangles on the activity are in screen
 * coordinates, and scale converts them to source pixels. Any exception along the way closes the
 * screen with RESULT_CANCELED instead of RESULT_OK.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;

class CropConfirmListener implements View.OnClickListener {
    final BHBGalleryCrop activity;

    CropConfirmListener(BHBGalleryCrop activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            // Cleared before any step that can throw, so it is false on both the success and the
            // failure path.
            this.activity.running = false;
            Rect imageBounds = this.activity.imageRegion.getBounds();
            Rect cropBounds = this.activity.cropRegion.getBounds();
            Bitmap bitmap;
            if(this.activity.isLandscape) {
                // Screen coordinates are mapped to source pixels by dividing by scale. For
                // example, with scale 0.5, crop left 60 and image left 20 give x = 80. A 240-px
                // crop width becomes 480, rounded up, but no wider than the bitmap's rest.
                bitmap = Bitmap.createBitmap(this.activity.sourceBitmap, (int)((cropBounds.left - imageBounds.left) / this.activity.scale), (int)((cropBounds.top - imageBounds.top) / this.activity.scale), Math.min((int)Math.ceil((cropBounds.right - cropBounds.left) / this.activity.scale), this.activity.sourceBitmap.getWidth() - (int)((cropBounds.left - imageBounds.left) / this.activity.scale)), Math.min((int)Math.ceil((cropBounds.bottom - cropBounds.top) / this.activity.scale), this.activity.sourceBitmap.getHeight() - (int)((cropBounds.top - imageBounds.top) / this.activity.scale)));
            } else {
                bitmap = Bitmap.createBitmap(this.activity.sourceBitmap, (int)((cropBounds.left - imageBounds.left) / this.activity.scale), (int)((cropBounds.top - imageBounds.top) / this.activity.scale), Math.min((int)Math.ceil((cropBounds.right - cropBounds.left) / this.activity.scale), this.activity.sourceBitmap.getWidth() - (int)((cropBounds.left - imageBounds.left) / this.activity.scale)), Math.min((int)Math.ceil((cropBounds.bottom - cropBounds.top) / this.activity.scale), this.activity.sourceBitmap.getHeight() - (int)((cropBounds.top - imageBounds.top) / this.activity.scale)));
            }

            // Tags the crop with the baseline density, DENSITY_DEFAULT, so density-aware code
            // treats one bitmap pixel as one baseline pixel.
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            // WallpaperManager.setBitmap can throw IOException, which lands in the catch below, so
            // no use is recorded and the result is cancelled.
            this.activity.wallpaperManager.setBitmap(bitmap);
            File file = new File(this.activity.cropPath);
            // cropType picks the list: DIY is recorded as ACT, and any other type records nothing;
            // a null cropType throws and cancels.
            if(this.activity.cropType.equals("JPG")) {
                GalleryLists.recordUse(file.getParentFile().getName() + "@" + file.getName(), MediaType.JPG);
            } else if(this.activity.cropType.equals("PNG")) {
                GalleryLists.recordUse(file.getParentFile().getName() + "@" + file.getName(), MediaType.PNG);
            } else if(this.activity.cropType.equals("DIY")) {
                GalleryLists.recordUse(file.getParentFile().getName() + "@" + file.getName(), MediaType.ACT);
            }

            // Success returns an empty Intent, so the caller gets only the result code.
            this.activity.setResult(Activity.RESULT_OK, new Intent());
            this.activity.finish();
        } catch (Exception e) {
            // A failed crop or wallpaper closes the screen with RESULT_CANCELED.
            this.activity.setResult(Activity.RESULT_CANCELED);
            this.activity.finish();
        }
    }
}
