/*
 * Saves the list screen's current type and mode to the main preferences under BHBGalleryList_TYPES
 * and BHBGalleryList_MODES, committing synchronously on the running thread.
 */
package com.welberix.funnystickers.gallery;

import com.welberix.funnystickers.AppConfig;

class SaveListStateRunnable implements Runnable {
    final BHBGalleryList list;

    SaveListStateRunnable(BHBGalleryList list) {
        this.list = list;
    }

    public void run() {
        AppConfig.mainPrefsEditor.putString("BHBGalleryList_TYPES", this.list.type);
        AppConfig.mainPrefsEditor.putString("BHBGalleryList_MODES", this.list.mode);
        AppConfig.mainPrefsEditor.commit();
    }
}
