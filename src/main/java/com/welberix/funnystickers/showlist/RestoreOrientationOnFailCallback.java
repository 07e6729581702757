/*
 * Confirm action for the alert DownloadCallback shows when onResultWithDir reports failure;
 * confirming restores the orientation kept in savedOrientation.
 */
package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.archive.ActionCallback;

class RestoreOrientationOnFailCallback implements ActionCallback {

	final DownloadCallback callback;

	RestoreOrientationOnFailCallback(DownloadCallback downloadCallback) {
		callback = downloadCallback;
	}

	@Override
	public void onConfirm() {
		callback.listener.activity.setRequestedOrientation(ShowDetailListActivity.savedOrientation);
	}
}
