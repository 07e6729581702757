/*
 * Confirm action for DownloadCallback's alert when a finished download is the failure log;
 * confirming restores the orientation kept in savedOrientation.
 */
package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.archive.ActionCallback;

class RestoreOrientationOnRetryCallback implements ActionCallback {

	final DownloadCallback callback;

	RestoreOrientationOnRetryCallback(DownloadCallback downloadCallback) {
		callback = downloadCallback;
	}

	@Override
	public void onConfirm() {
		callback.listener.activity.setRequestedOrientation(ShowDetailListActivity.savedOrientation);
	}
}
