/*
 * Body of the gallery loader thread for the PNG button; it calls openPngGallery off the main
 * thread.
 */
package com.welberix.funnystickers.option;

class OpenPngTask implements Runnable {
		
	final GalleryClickListener listener;
	
	OpenPngTask(GalleryClickListener listener)
	{
		this.listener=listener;
	}

	@Override
	public void run() {
		this.listener.activity.openPngGallery();
	}
}
