/*
 * Handles a preview download result. A failure-log file is ignored. Otherwise a non-quiet "vdo"
 * item is copied to tempDownloadDir under videoPreviewName and played, while other kinds start a
 * PreviewRunnable thread with the result flag, then the saved orientation is restored.
 * onResultWithDir only restores the orientation.
 */
package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.update.DownloadListener;

import java.io.File;

class OpenVideoCallback implements DownloadListener {

	final ShowDetailListActivity activity;

	private final String kind;
	private final boolean quiet;

	OpenVideoCallback(ShowDetailListActivity showDetailListActivity, String kindStr, boolean isQuiet) {
		activity = showDetailListActivity;
		kind = kindStr;
		quiet = isQuiet;
	}

	@Override
	public void onResult(boolean result, File bf) {
		if (bf.getName().equals(AppConfig.failedDownloadLogName)) {

		} else {
			if (kind.equals("vdo")) { // 影片
				if (!quiet) {
					// The video is copied under tempDownloadDir as videoPreviewName and played from
					// there.
					File dst = new File(AppConfig.tempDownloadDir
							+ File.separator + activity.videoPreviewName);

					// Copy video file
					activity.copyAndPlayVideo(bf, dst);
				}
			} else {
				// Listing preview files touches storage, so it runs on a new thread;
				// PreviewRunnable posts the display back through the activity handler.
				new Thread(new PreviewRunnable(this, result, bf, kind))
						.start();
			}

			activity.setRequestedOrientation(ShowDetailListActivity.savedOrientation);
		}
	}

	@Override
	public void onResultWithDir(boolean result, File bf, File bdir) {
		activity.setRequestedOrientation(ShowDetailListActivity.savedOrientation);
	}
}
