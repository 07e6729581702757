package com.welberix.funnystickers.gallery;

import android.view.View;

import com.welberix.funnystickers.archive.FileUtils;

/**
 * Removes the current selection from favorites, then clears it and reloads the grid.
 */
class RemoveClickListener implements View.OnClickListener {
    final LoadFilesTask holder;

    RemoveClickListener(LoadFilesTask holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        if(this.holder.gallery.cacheFolder != null) {

            if(this.holder.gallery.type.equals("JPG")) {
                // The path has to be read before cacheFolder is set to null below.
                GalleryLists.removeFavorite(this.holder.gallery, this.holder.gallery.cacheFolder.getAbsolutePath(), MediaType.JPG);
            } else if(this.holder.gallery.type.equals("PNG")) {
                GalleryLists.removeFavorite(this.holder.gallery, this.holder.gallery.cacheFolder.getAbsolutePath(), MediaType.PNG);
            } else if(this.holder.gallery.type.equals("ACT")) {
                GalleryLists.removeFavorite(this.holder.gallery, this.holder.gallery.cacheFolder.getAbsolutePath(), MediaType.ACT);
            }

            // The preview bitmap is released before the list reloads without a selection.
            FileUtils.recycleImageView(this.holder.gallery.previewImage);
            this.holder.gallery.cacheFolder = null;
            (new LoadFilesTask(this.holder.gallery)).execute(new String[]{""});
        }
    }
}
