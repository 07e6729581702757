/*
 * Writes the gallery's folder name, type and mode into the shared preferences editor and commits
 * them synchronously, so they persist under the BHBGALLERY keys.
 */
package com.welberix.funnystickers.gallery;

import com.welberix.funnystickers.AppConfig;

class GalleryStateSaver implements Runnable {
	final BHBGallery gallery;

	GalleryStateSaver(final BHBGallery g) {
		gallery = g;
	}

	@Override
	public void run() {
		AppConfig.mainPrefsEditor.putString("BHBGALLERYFOLDERNAME",
				gallery.folderName);
		AppConfig.mainPrefsEditor.putString("BHBGALLERYTYPE",
				gallery.type);
		AppConfig.mainPrefsEditor.putString("BHBGALLERYMODE",
				gallery.mode);
		AppConfig.mainPrefsEditor.commit();
	}

}
