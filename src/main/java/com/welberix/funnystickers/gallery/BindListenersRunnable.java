/*
 * Runs on the UI thread after a row's load has finished. It attaches the tap handler, which opens
 * the folder, and the long-press handler, which offers to delete it.
 */
package com.welberix.funnystickers.gallery;

class BindListenersRunnable implements Runnable {
	final ThumbnailLoader loader;
	private final GalleryItemHolder holder;

	BindListenersRunnable(ThumbnailLoader parent, GalleryItemHolder galleryHolder) {
		loader = parent;
		holder = galleryHolder;
	}

	@Override
	public void run() {
		holder.container.setOnClickListener(new OpenGalleryClickListener(this,
				holder));
		holder.container.setOnLongClickListener(new DeleteLongClickListener(
				this, holder));
	}
}
