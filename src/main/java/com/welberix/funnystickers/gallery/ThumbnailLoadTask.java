/*
 * Loads one grid cell's thumbnail on a worker thread and shows it on the main thread. The
 * adapter's bitmaps list is a per-position cache, reused unless the position is pending. Otherwise
 * the file is decoded by the adapter's filter: image types via FileUtils.decodeFile, ACT via a
 * StickerPack entry in the adapter's folder, MP4 via a video thumbnail. A newly decoded bitmap
 * takes the cache slot and clears the pending mark.
 */
package com.welberix.funnystickers.gallery;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;

class ThumbnailLoadTask extends AsyncTask {
    final GalleryGridAdapter adapter;
    Bitmap bitmap = null;
    int position = 0;
    ImageView imageView = null;
    /**
     * The previous cached bitmap for this position, set only when a new one replaces it.
     */
    Bitmap replaced = null;

    public ThumbnailLoadTask(GalleryGridAdapter adapter, int position, ImageView imageView) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
    }

    /**
     * Worker-thread half, which returns null. An exception before bitmap is assigned, such as a
     * position past the end of the cache list, leaves it null, so the cell is cleared.
     */
    protected String loadThumbnail(String... params) {
        try {
            // Boxed so that pending.contains and pending.remove match by value; remove(int) would
            // instead drop the element at that index.
            Integer index = Integer.valueOf(this.position);
            Bitmap cached = (Bitmap) this.adapter.bitmaps.get(this.position);
            // reuse the cached bitmap unless this position is marked for reload
            if(cached != null && !this.adapter.pending.contains(index)) {
                this.bitmap = cached;
            } else {
                // The filters IMAGE, ALL, JPG and PNG decode the file as an image; ACT and MP4
                // have their own loaders, and any other filter loads nothing.
                if(!this.adapter.filter.equals("IMAGE") && !this.adapter.filter.equals("ALL") && !this.adapter.filter.equals("JPG") && !this.adapter.filter.equals("PNG")) {
                    if(this.adapter.filter.equals("ACT")) {
                        this.bitmap = (new StickerPack()).loadBitmapEntry(new File(this.adapter.folder), ((File)this.adapter.files.get(this.position)).getPath());
                    } else if(this.adapter.filter.equals("MP4")) {
                        this.bitmap = ThumbnailUtils.createVideoThumbnail(((File)this.adapter.files.get(this.position)).getPath(), 3);
                    }
                } else {
                    // A decode failure is swallowed here so the fallback below can keep the cached
                    // bitmap.
                    try {
                        this.bitmap = FileUtils.decodeFile(((File)this.adapter.files.get(this.position)).getPath());
                    } catch (Exception e) {
                        ;
                    } catch (Error e) {
                        ;
                    }
                }

                // The old bitmap is recycled only once a new one has decoded, on the main thread
                // after the new one is shown. If decoding fails, the stale cached bitmap is shown
                // and the position stays pending.
                if(this.bitmap != null) {
                    if(cached != null && !cached.isRecycled()) {
                        this.replaced = cached;
                    }

                    this.adapter.bitmaps.set(this.position, this.bitmap);
                    if(this.adapter.pending.contains(index)) {
                        this.adapter.pending.remove(index);
                    }
                } else {
                    this.bitmap = cached;
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
            ;
        }

        return null;
    }

    /**
     * Main-thread half. The cell is sized as a thumbSize square, truncated to whole pixels (133.9
     * becomes 133), before the bitmap is set; a null or recycled bitmap clears the cell instead.
     */
    protected void showThumbnail(String result) {
        if(this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            this.imageView.setLayoutParams(new FrameLayout.LayoutParams((int)this.adapter.thumbSize, (int)this.adapter.thumbSize));
            this.imageView.setImageBitmap(this.bitmap);
            this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if(this.replaced != null && !this.replaced.isRecycled()) {
                this.replaced.recycle();
            }
        } else {
            this.imageView.setImageDrawable(null);
        }

        super.onPostExecute(result);
    }

    /**
     * The class extends the raw AsyncTask, so these Object overrides delegate to the typed
     * methods; execute passes a String[], so the cast holds.
     */
    protected Object doInBackground(Object... params) {
        return this.loadThumbnail((String[])params);
    }

    protected void onPostExecute(Object result) {
        this.showThumbnail((String)result);
    }
}
