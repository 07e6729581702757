/*
 * Worker-thread body started by ButtonClickListener; it calls launchPngGallery on the listener's
 * activity.
 */
package com.welberix.funnystickers.wxapi;

class PngGalleryRunnable implements Runnable {
	final ButtonClickListener	clickListener;

	PngGalleryRunnable(ButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.activity.launchPngGallery();
	}
}
