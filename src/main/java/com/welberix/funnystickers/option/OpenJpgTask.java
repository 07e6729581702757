/*
 * Body of the gallery loader thread for the JPG button; it calls openJpgGallery off the main
 * thread.
 */
package com.welberix.funnystickers.option;

class OpenJpgTask implements Runnable {
		
	final GalleryClickListener listener;
	
	OpenJpgTask(GalleryClickListener listener)
	{
		this.listener=listener;
	}

	@Override
	public void run() {
		this.listener.activity.openJpgGallery();
	}
}
