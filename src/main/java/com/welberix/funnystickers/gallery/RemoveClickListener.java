/*
 * Removes the selected file from the favorites list for the gallery's media type, releases the
 * preview image and clears the selection, then reloads the grid with a fresh LoadFilesTask.
 */
package com.welberix.funnystickers.gallery;

import android.view.View;

import com.welberix.funnystickers.archive.FileUtils;

class RemoveClickListener implements View.OnClickListener {
    final LoadFilesTask loadTask;

    RemoveClickListener(LoadFilesTask loadTask) {
        this.loadTask = loadTask;
    }

    public void onClick(View view) {
        if(this.loadTask.gallery.selectedFile != null) {

            // Other types, such as MP4, skip the removal but still clear the selection and reload.
            if(this.loadTask.gallery.type.equals("JPG")) {
                // The path has to be read before selectedFile is set to null below.
                GalleryLists.removeFavorite(this.loadTask.gallery, this.loadTask.gallery.selectedFile.getAbsolutePath(), MediaType.JPG);
            } else if(this.loadTask.gallery.type.equals("PNG")) {
                GalleryLists.removeFavorite(this.loadTask.gallery, this.loadTask.gallery.selectedFile.getAbsolutePath(), MediaType.PNG);
            } else if(this.loadTask.gallery.type.equals("ACT")) {
                GalleryLists.removeFavorite(this.loadTask.gallery, this.loadTask.gallery.selectedFile.getAbsolutePath(), MediaType.ACT);
            }

            // The preview is released before the selection is dropped, so it no longer shows the
            // removed item.
            FileUtils.recycleImageView(this.loadTask.gallery.previewImage);
            // The grid is rebuilt by a new task rather than this one, since each AsyncTask
            // instance runs once.
            this.loadTask.gallery.selectedFile = null;
            (new LoadFilesTask(this.loadTask.gallery)).execute(new String[]{""});
        }
    }
}
