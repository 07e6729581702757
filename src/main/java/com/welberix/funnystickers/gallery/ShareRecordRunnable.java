/*
 * Records a share of a file on a background thread. UsageRecord logs the file first. Then, in list
 * mode (a null mode or LIST), JPG and PNG selections are also recorded through
 * GalleryLists.recordUse under a 'folder@name' key.
 */
package com.welberix.funnystickers.gallery;

import com.welberix.funnystickers.archive.UsageRecord;

import java.io.File;

class ShareRecordRunnable implements Runnable {
    final OpenFileClickListener parent;
    private final File file;

    ShareRecordRunnable(OpenFileClickListener parent, File file) {
        this.parent = parent;
        this.file = file;
    }

    public void run() {
        UsageRecord.recordUsage(this.file);
        if(this.parent.owner.gallery.mode == null || this.parent.owner.gallery.mode.equals("LIST")) {
            if(this.parent.owner.gallery.type.equals("JPG")) {
                // The key is read from selectedFile when the thread runs, not from the file passed
                // in.
                GalleryLists.recordUse(this.parent.owner.gallery.selectedFile.getParentFile().getName() + "@" + this.parent.owner.gallery.selectedFile.getName(), MediaType.JPG);
            } else if(this.parent.owner.gallery.type.equals("PNG")) {
                GalleryLists.recordUse(this.parent.owner.gallery.selectedFile.getParentFile().getName() + "@" + this.parent.owner.gallery.selectedFile.getName(), MediaType.PNG);
            }
        }

    }
}
