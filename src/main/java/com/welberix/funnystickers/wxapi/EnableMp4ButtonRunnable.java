/*
 * Enables the MP4 button again; launchMp4Gallery posts it through the activity's handler.
 */
package com.welberix.funnystickers.wxapi;

class EnableMp4ButtonRunnable implements Runnable {
	final WXEntryActivity	activity;

	EnableMp4ButtonRunnable(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mp4Button.setEnabled(true);
	}
}
