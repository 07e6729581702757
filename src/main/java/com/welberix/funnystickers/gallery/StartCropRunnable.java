/*
 * Hands a file to the crop screen. It stores the path and the gallery type in preferences as
 * CROPPATH and CROPTYPE, then starts BHBGalleryCrop for a result with the request code
 * R.id.btnPickOK.
 */
package com.welberix.funnystickers.gallery;

import android.content.Intent;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;

class StartCropRunnable implements Runnable {
    final OpenFileClickListener parent;
    private final String cropPath;

    StartCropRunnable(OpenFileClickListener parent, String cropPath) {
        this.parent = parent;
        this.cropPath = cropPath;
    }

    public void run() {

        AppConfig.mainPrefsEditor.putString("CROPPATH", cropPath);
        AppConfig.mainPrefsEditor.putString("CROPTYPE", this.parent.owner.gallery.type);
        // Committed before the launch, so both values are stored by the time the crop screen
        // starts.
        AppConfig.mainPrefsEditor.commit();
        Intent intent = new Intent();
        intent.setClass(this.parent.owner.gallery, BHBGalleryCrop.class);
        // REORDER_TO_FRONT brings an existing crop screen in the task forward instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.parent.owner.gallery.startActivityForResult(intent, R.id.btnPickOK);
    }
}
