/*
 * Receives results of the download started by DownloadClickListener. onResult shows the file on
 * success; on failure, for img or png, it shows whatever non-empty file exists or else the error
 * view. onResultWithDir alerts when the result is the failure log; otherwise it shows the waiting
 * overlay and hands the file and its directory to processDownload on a background thread. On
 * failure it alerts with a confirm that restores the orientation. Both outcomes re-enable the
 * download button.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.update.DownloadListener;

import java.io.File;

class DownloadCallback implements DownloadListener {

	final DownloadClickListener listener;

	DownloadCallback(DownloadClickListener downloadClickListener) {
		listener = downloadClickListener;
	}

	@Override
	public void onResult(boolean result, File bf) {
		if (result) {
			listener.activity.displayFile(bf);
		} else {

			if (listener.activity.type.equals("img")
					|| listener.activity.type.equals("png")) {

				// A failed result still displays bf when it exists with content; only a missing or
				// zero-length file shows errorView.
				if (!bf.exists() || bf.length() == 0) {
					listener.activity.errorView.setVisibility(View.VISIBLE);
				} else {
					listener.activity.displayFile(bf);
				}
			}
		}
	}

	@Override
	public void onResultWithDir(boolean result, File bf, File bdir) {
		if (result) {
			/** 下載完成 **/
			try {

				// Success can arrive with the failure log as its file, so the name check tells a
				// logged failure apart from a real download.
				if (bf.getName().equals(AppConfig.failedDownloadLogName)) {
					FileUtils.showAlertWithCallback(listener.activity,
							listener.activity.getString(R.string.tips), "下載失敗!",
							listener.activity.getString(R.string.comit), false,
							new RestoreOrientationOnRetryCallback(this));
				} else {

					listener.activity.waitingLayout.setVisibility(View.VISIBLE);

					// At most one processing thread runs at a time; if one is alive the overlay is
					// shown but no new thread starts.
					if (listener.activity.processThread == null
							|| (listener.activity.processThread != null && !listener.activity.processThread
									.isAlive())) {

						listener.activity.processThread = new Thread(
								new ProcessDownloadRunnable(this, bf, bdir));
						listener.activity.processThread.start();
					}
				}

			} catch (Exception e) {

			} catch (Error e) {

			} finally {
				// Runs whether the branch finished or threw, so the button disabled on click is
				// enabled again.
				listener.activity.downloadButton.setEnabled(true);
			}
		} else {
			FileUtils
					.showAlertWithCallback(
							listener.activity,
							listener.activity.getString(R.string.tips),
							"下載失敗!",
							listener.activity.getString(R.string.comit),
							false,
							new RestoreOrientationOnFailCallback(this));
			listener.activity.downloadButton.setEnabled(true);
		}
	}
}
