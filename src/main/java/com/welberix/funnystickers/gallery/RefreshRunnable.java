/*
 * Runnable that reloads the list screen's files by calling its loadFiles on whatever thread runs
 * it.
 */
package com.welberix.funnystickers.gallery;

class RefreshRunnable implements Runnable {
    final BHBGalleryList list;

    RefreshRunnable(BHBGalleryList list) {
        this.list = list;
    }

    public void run() {
        this.list.loadFiles();
    }
}
