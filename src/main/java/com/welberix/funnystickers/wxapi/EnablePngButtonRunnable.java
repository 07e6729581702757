/*
 * Enables the PNG button again; launchPngGallery posts it through the activity's handler.
 */
package com.welberix.funnystickers.wxapi;

class EnablePngButtonRunnable implements Runnable {

	final WXEntryActivity	activity;

	EnablePngButtonRunnable(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pngButton.setEnabled(true);
	}
}
