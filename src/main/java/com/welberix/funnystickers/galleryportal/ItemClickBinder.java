/*
 * A Runnable that gives a row its click and long-click listeners; both keep this binder as owner
 * to reach the ThumbnailLoader's adapter.
 */
package com.welberix.funnystickers.galleryportal;

class ItemClickBinder implements Runnable {
	final ThumbnailLoader owner;
	private final GalleryItemHolder holder;
	
	ItemClickBinder(ThumbnailLoader owner, GalleryItemHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void run() {
		holder.rowLayout.setOnClickListener(new OpenItemClickListener(this, holder));
		holder.rowLayout.setOnLongClickListener(new DeleteLongClickListener(this, holder));
	}

}
