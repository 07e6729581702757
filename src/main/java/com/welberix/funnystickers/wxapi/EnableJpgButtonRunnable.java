/*
 * Enables the JPG button again; launchJpgGallery posts it through the activity's handler.
 */
package com.welberix.funnystickers.wxapi;

class EnableJpgButtonRunnable implements Runnable {

	final WXEntryActivity	activity;

	EnableJpgButtonRunnable(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.imgButton.setEnabled(true);
	}
}
