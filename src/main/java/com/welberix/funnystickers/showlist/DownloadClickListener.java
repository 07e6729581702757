/*
 * Starts a download when the button is clicked. It disables the button, saves the requested
 * orientation once into the static savedOrientation, locks the current screen orientation, and
 * runs a DownloadTask named from the item type whose results go to DownloadCallback.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.update.DownloadTask;

class DownloadClickListener implements View.OnClickListener {

	final ShowDetailListActivity activity;

	DownloadClickListener(ShowDetailListActivity showDetailListActivity) {
		activity = showDetailListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadButton.setEnabled(false);
		// Integer.MAX_VALUE marks no saved value, so a later click keeps the first saved
		// orientation instead of the locked one.
		if (ShowDetailListActivity.savedOrientation == Integer.MAX_VALUE)
			ShowDetailListActivity.savedOrientation = activity
					.getRequestedOrientation();

		int r = FileUtils.getScreenOrientation(activity);
		activity.setRequestedOrientation(r);

		// For example, type "img" gives "downloadimg".
		String downloadName = "download" + activity.type;

		activity.downloadTask = new DownloadTask(activity, downloadName,
				activity.item.name);
		activity.downloadTask.handler = activity.handler;
		activity.downloadTask.listener = new DownloadCallback(this);

		activity.downloadTask.execute("");
	}
}
