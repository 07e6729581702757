/*
 * Runs on the UI thread when a folder's listing came back null. It binds the folder name with
 * count 0 and no thumbnail path, and bindItem collapses the row for that.
 */
package com.welberix.funnystickers.gallery;

import java.io.File;

class BindEmptyRunnable implements Runnable {

	final ThumbnailLoader loader;
	private final GalleryItemHolder holder;
	private final File file;

	BindEmptyRunnable(ThumbnailLoader parent, GalleryItemHolder galleryHolder,
			File listFile) {
		loader = parent;
		holder = galleryHolder;
		file = listFile;
	}

	@Override
	public void run() {
		holder.bindItem(0, file.getName(), Integer.valueOf(0), null,
				loader.adapter.fileType);
	}
}
