/*
 * Defers the listener's openGalleryPortal call until whoever holds this Runnable executes it.
 */
package com.welberix.funnystickers.option;

/**
 * Runnable that only calls openGalleryPortal on its listener.
 */
class OpenGalleryPortalRunnable implements Runnable{
	final ShowOptionClickListener owner;
	
	OpenGalleryPortalRunnable(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		this.owner.openGalleryPortal();
	}
}
