package com.welberix.funnystickers.option;

/**
 * Runnable that only calls openGalleryPortal on its listener.
 */
class StopTask implements Runnable{
	final ShowOptionClickListener owner;
	
	StopTask(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		this.owner.openGalleryPortal();
	}
}
