package com.welberix.funnystickers.galleryportal;

import java.io.File;

/**
 * Binding with a null thumbPath hides the row. Then the row's file is removed from the list, wherever
 * earlier removals have moved it.
 */
class RemoveItemTask implements Runnable {
	final ThumbnailLoader owner;
	private final GalleryItemHolder holder;
	private final int index;
	private final File file;
	
	RemoveItemTask(ThumbnailLoader owner, GalleryItemHolder holder, int index, File file) {
		this.owner = owner;
		this.holder = holder;
		this.index = index;
		this.file = file;
	}
	
	@Override
	public void run() {
		holder.bind(index, file.getName(), 0, null, owner.adapter.fileType);
		try {
	        owner.adapter.files.remove(file);
	        owner.adapter.notifyDataSetChanged();
		} catch (Exception | Error e) {
		}

	}

}
