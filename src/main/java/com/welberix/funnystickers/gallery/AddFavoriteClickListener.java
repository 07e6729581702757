/*
 * Click handler that files the gallery's current selection into the favorites list named by the
 * gallery's type string. It passes the gallery itself to GalleryLists as the activity for toasts
 * and the replace prompt.
 */
package com.welberix.funnystickers.gallery;

import android.view.View;

/**
 * Adds the current selection to favorites under its absolute path.
 */
class AddFavoriteClickListener implements View.OnClickListener {
    final LoadFilesTask loadTask;

    AddFavoriteClickListener(LoadFilesTask loadTask) {
        this.loadTask = loadTask;
    }

    public void onClick(View view) {
        // Gallery state is read at click time, so the file selected when the button is pressed is
        // the one saved.
        if(this.loadTask.gallery.selectedFile != null) {

            // Types other than JPG, PNG or ACT (such as MP4) are ignored, and a null selection is
            // a no-op.
            if(this.loadTask.gallery.type.equals("JPG")) {
                // The absolute path is the favorites key, so the same file reached by another path
                // would count as a different entry.
                GalleryLists.addFavorite(this.loadTask.gallery, this.loadTask.gallery.selectedFile.getAbsolutePath(), MediaType.JPG);
            } else if(this.loadTask.gallery.type.equals("PNG")) {
                GalleryLists.addFavorite(this.loadTask.gallery, this.loadTask.gallery.selectedFile.getAbsolutePath(), MediaType.PNG);
            } else if(this.loadTask.gallery.type.equals("ACT")) {
                GalleryLists.addFavorite(this.loadTask.gallery, this.loadTask.gallery.selectedFile.getAbsolutePath(), MediaType.ACT);
            }

        }
    }
}
