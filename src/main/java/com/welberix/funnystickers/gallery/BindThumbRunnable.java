/*
 * Carries one folder's position, file count and first matching file path from the loader thread to
 * the UI thread. There bindItem decodes the thumbnail from that path and shows the row.
 */
package com.welberix.funnystickers.gallery;

import java.io.File;

class BindThumbRunnable implements Runnable {

	final ThumbnailLoader loader;
	private final GalleryItemHolder holder;
	private final int position;
	private final File file;
	private final int count;
	private final String path;

	BindThumbRunnable(ThumbnailLoader parent, GalleryItemHolder galleryHolder,
			int listPosition, File listFile, int listCount, String listPath) {
		loader = parent;
		holder = galleryHolder;
		position = listPosition;
		file = listFile;
		count = listCount;
		path = listPath;
	}

	@Override
	public void run() {
		holder.bindItem(position, file.getName(), Integer.valueOf(count),
				path, loader.adapter.fileType);
	}

}
