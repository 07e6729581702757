/*
 * Worker-thread body started by ButtonClickListener; it calls launchJpgGallery on the listener's
 * activity.
 */
package com.welberix.funnystickers.wxapi;

class JpgGalleryRunnable implements Runnable {
	final ButtonClickListener	clickListener;

	JpgGalleryRunnable(ButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.activity.launchJpgGallery();
	}
}
