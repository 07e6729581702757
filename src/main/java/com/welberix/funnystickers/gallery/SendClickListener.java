package com.welberix.funnystickers.gallery;

import android.view.View;

/**
 * Adds the current selection to favorites under its absolute path.
 */
class SendClickListener implements View.OnClickListener {
    final LoadFilesTask holder;

    SendClickListener(LoadFilesTask holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        if(this.holder.gallery.cacheFolder != null) {

            // Types other than JPG, PNG or ACT (such as MP4) are ignored, and a null selection is
            // a no-op.
            if(this.holder.gallery.type.equals("JPG")) {
                GalleryLists.addFavorite(this.holder.gallery, this.holder.gallery.cacheFolder.getAbsolutePath(), MediaType.JPG);
            } else if(this.holder.gallery.type.equals("PNG")) {
                GalleryLists.addFavorite(this.holder.gallery, this.holder.gallery.cacheFolder.getAbsolutePath(), MediaType.PNG);
            } else if(this.holder.gallery.type.equals("ACT")) {
                GalleryLists.addFavorite(this.holder.gallery, this.holder.gallery.cacheFolder.getAbsolutePath(), MediaType.ACT);
            }

        }
    }
}
