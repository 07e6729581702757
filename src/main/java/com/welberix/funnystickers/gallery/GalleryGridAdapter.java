/*
 * Adapter for the gallery grid. Each cell shows the thumbnail of the file at the same position in
 * files, loaded asynchronously by ThumbnailLoadTask, which caches it in bitmaps and checks pending
 * for positions to reload. The filter string chooses how thumbnails are decoded and whether the
 * video frame layer is shown, and folder names the sticker pack used for ACT.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welberix.funnystickers.R;

import java.util.ArrayList;

public class GalleryGridAdapter extends BaseAdapter {
    public ArrayList files = null;
    /**
     * Thumbnail cache indexed like files. It must hold an entry, possibly null, for every position
     * before cells load, because the load task reads and sets by index.
     */
    public ArrayList bitmaps = null;
    /**
     * Positions, stored as Integer values, whose cached thumbnail must be decoded again.
     */
    public ArrayList pending = new ArrayList();
    private Activity activity = null;
    String filter = null;
    private LayoutInflater inflater = null;
    /**
     * Side length in pixels applied to each thumbnail view.
     */
    float thumbSize = 0.0F;
    public String folder = null;

    public GalleryGridAdapter(Activity gallery, String filter, float size) {
        this.files = new ArrayList();
        this.bitmaps = new ArrayList();
        this.activity = gallery;
        this.filter = filter;
        this.inflater = LayoutInflater.from(this.activity);
        this.thumbSize = size;
    }

    /**
     * Recycles each live cached bitmap and empties the cache. The cache must be refilled to the
     * size of files before thumbnails load again; otherwise each load finds no slot and clears its
     * cell.
     */
    public void recycleBitmaps() {
        for(int i = 0; i < this.bitmaps.size(); ++i) {
            Bitmap bitmap = (Bitmap) this.bitmaps.get(i);
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            bitmaps.set(i, null);
        }

        this.bitmaps.clear();
    }

    public int getCount() {
        return this.files.size();
    }

    /**
     * Items and ids are not exposed through the adapter; callers index files directly.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumbView;
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.bhbgallerygridviewitem,null);
            thumbView = (ImageView)convertView.findViewById(R.id.gridviewthumbpic);
            ImageView frame = (ImageView)convertView.findViewById(R.id.gridviewlayer1);
            thumbView.setBackgroundResource(R.drawable.frame_gallery_thumb);
            // Only the MP4 filter shows the frame layer; image filters and ALL hide it, and an
            // unknown filter leaves the layout's default.
            if(!this.filter.equals("IMAGE") && !this.filter.equals("JPG") && !this.filter.equals("PNG") && !this.filter.equals("ACT")) {
                if(this.filter.equals("MP4")) {
                    frame.setVisibility(View.VISIBLE);
                } else if(this.filter.equals("ALL")) {
                    frame.setVisibility(View.GONE);
                }
            } else {
                frame.setVisibility(View.GONE);
            }

            thumbView.setAdjustViewBounds(true);
        } else {
            thumbView = (ImageView)convertView.findViewById(R.id.gridviewthumbpic);
        }

        // Each call, for a new or a reused cell, starts a load for this position; if starting
        // fails, the error is ignored and the cell keeps its current image.
        ThumbnailLoadTask task;
        try {
            (task = new ThumbnailLoadTask(this, position, thumbView)).execute(new String[]{""});
        } catch (Exception e) {
        } catch (Error e) {
            ;
        }

        return convertView;
    }
}
