/*
 * Carries values gathered elsewhere for one row and binds them when run; the folder name comes
 * from the file and the type from the loader's adapter. bind changes views, so this must run on
 * the main thread.
 */
package com.welberix.funnystickers.galleryportal;

import java.io.File;

class ThumbUpdateTask implements Runnable {
	final ThumbnailLoader owner;
	private final GalleryItemHolder holder;
	private final int index;
	private final File file;
	private final int badgeCount;
	private final String thumbPath;
	
	ThumbUpdateTask(ThumbnailLoader owner, GalleryItemHolder holder, int index, File file, int badgeCount, String thumbPath) {
		this.owner = owner;
		this.holder = holder;
		this.index = index;
		this.file = file;
		this.badgeCount = badgeCount;
		this.thumbPath = thumbPath;
	}
	
	@Override
	public void run() {
		holder.bind(index, file.getName(), badgeCount, thumbPath, owner.adapter.fileType);
	}
	

}
