/*
 * Worker-thread body started by ButtonClickListener; it calls launchMp4Gallery on the listener's
 * activity.
 */
package com.welberix.funnystickers.wxapi;

class Mp4GalleryRunnable implements Runnable {
	final ButtonClickListener	clickListener;

	Mp4GalleryRunnable(ButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.activity.launchMp4Gallery();
	}
}
