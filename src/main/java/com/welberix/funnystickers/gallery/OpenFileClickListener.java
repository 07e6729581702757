/*
 * Acts on the gallery's selected file when its button is clicked. For SETWALLPAPER it opens the
 * crop screen from a background thread. Otherwise it records the share on a background thread,
 * deletes the temporary download folder and passes the file to saveInBackground together with the
 * outermost activity.
 */
package com.welberix.funnystickers.gallery;

import android.app.AlertDialog;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;

/**
 * Click handler for the open/share button: uses the current selection (gallery.selectedFile) and
 * does nothing while it is null.
 */
class OpenFileClickListener implements View.OnClickListener {
    final LoadFilesTask owner;

    OpenFileClickListener(LoadFilesTask owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if(this.owner.gallery.selectedFile != null) {
            File file;
            // The file must exist and be non-empty; a zero-length file counts as missing.
            if((file = new File(this.owner.gallery.selectedFile.getPath())).exists() && file.length() != 0L) {
                this.owner.gallery.waitingLayout.setVisibility(View.VISIBLE);
                String path = this.owner.gallery.selectedFile.getPath();
                // action is compared with equals, so it must be non-null here.
                if(this.owner.gallery.action.equals("SETWALLPAPER")) {
                    try {
                        (new Thread(new StartCropRunnable(this, path))).start();
                        // Returns before the share path, so in wallpaper mode no share is recorded
                        // and the temp folder is kept.
                        return;
                    } catch (Exception e) {
                    } catch (Error e) {
                        // If starting the crop thread throws, control falls through to the share
                        // path below.
                        ;
                    }
                }

                (new Thread(new ShareRecordRunnable(this, file))).start();
                FileUtils.deleteDirectory(AppConfig.tempDownloadDir.getAbsolutePath());
                // Picks the outermost activity up to two levels up: the gallery itself, its
                // parent, or its parent's parent.
                if(this.owner.gallery.getParent() == null) {
                    this.owner.gallery.saveInBackground(this.owner.gallery, this.owner.gallery.selectedFile);
                } else if(this.owner.gallery.getParent().getParent() == null) {
                    this.owner.gallery.saveInBackground(this.owner.gallery.getParent(), this.owner.gallery.selectedFile);
                } else {
                    this.owner.gallery.saveInBackground(this.owner.gallery.getParent().getParent(), this.owner.gallery.selectedFile);
                }

            } else {
                // Hides the waiting spinner before the dialog, which has one
                // button and cannot be cancelled.
                this.owner.gallery.waitingLayout.setVisibility(View.GONE);
                (new AlertDialog.Builder(this.owner.gallery)).setTitle("檔案不存在").setMessage("分享的檔案並不存在，請您重新下載之後再試一次。").setPositiveButton("確認", null).setCancelable(false).show();
            }
        }
    }
}
