/*
 * Posted when scanning a folder threw an exception. It collapses the row, removes the item at the
 * loaded position and refreshes the adapter. Anything thrown during the removal is ignored.
 */
package com.welberix.funnystickers.gallery;

import java.io.File;

class RemoveErrorRunnable implements Runnable {

	final ThumbnailLoader loader;
	private final GalleryItemHolder holder;
	private final int position;
	private final File file;

	RemoveErrorRunnable(ThumbnailLoader parent, GalleryItemHolder galleryHolder,
			int listPosition, File listFile) {
		loader = parent;
		holder = galleryHolder;
		position = listPosition;
		file = listFile;
	}

	@Override
	public void run() {
		holder.bindItem(position, file.getName(), Integer.valueOf(0), null,
				loader.adapter.fileType);
		try {
			loader.adapter.items.remove(position);
			loader.adapter.notifyDataSetChanged();
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
}
