/*
 * Handles the result of the download that ConfirmDownloadCallback starts. A failure-log result
 * shows an alert and, for img or png, the error view; a real result deletes the older file when
 * its name differs, shows the download-OK alert, then plays or displays the new file. A failed
 * result shows the error view for img or png. Every path of onResult and onResultWithDir ends by
 * restoring savedOrientation.
 */
package com.welberix.funnystickers.showlist;

import android.app.AlertDialog;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.update.DownloadListener;

import java.io.File;

class OpenFileCallback implements DownloadListener {

	final ConfirmDownloadCallback parent;

	private final String kind;
	/**
	 * Holds ConfirmDownloadCallback's cached file, the one deleted when the new download has
	 * another name.
	 */
	private final File existing;
	private final boolean quiet;
	/**
	 * Holds ConfirmDownloadCallback's target, used as the destination when a video is copied and
	 * played.
	 */
	private final File cacheFile;

	OpenFileCallback(ConfirmDownloadCallback confirmDownloadCallback, String kindStr, File existingFile, boolean isQuiet,
			File file) {
		parent = confirmDownloadCallback;
		kind = kindStr;
		existing = existingFile;
		quiet = isQuiet;
		cacheFile = file;
	}

	@Override
	public void onResult(boolean result, File bf) {
		// The display step below runs only after a successful download.
		if (result) { // 下載成功
			if (bf.getName().equals(AppConfig.failedDownloadLogName)) {
				new AlertDialog.Builder(parent.activity)
						.setTitle(R.string.tips)
						.setMessage("下載失敗!")
						.setPositiveButton(R.string.comit,
								new RetryClickListener(this, kind))
						.setCancelable(false).show();

				if (kind.equals("img") || kind.equals("png")) {
					parent.activity.errorView.setVisibility(View.VISIBLE);
				}
			} else {
				// Only names are compared, not paths: a different name deletes existing, the same
				// name keeps it.
				if (!bf.getName().equals(existing.getName())) {
					existing.delete();
				}

				FileUtils
						.showAlert(
								parent.activity,
								parent.activity.getString(R.string.tips),
								parent.activity.getString(R.string.downloadOK),
								parent.activity.getString(R.string.comit),
								false);

			}
		} else {
			if (kind.equals("img") || kind.equals("png")) {
				parent.activity.errorView.setVisibility(View.VISIBLE);
			}
		}

		// Repeats the success-and-not-log test so opening happens after the alert, for a real
		// download only.
		if (result && !bf.getName().equals(AppConfig.failedDownloadLogName)) {
			if (kind.equals("vdo")) { // 影片
				// A quiet video, or one with no tempDownloadDir, is downloaded but not played.
				if (AppConfig.tempDownloadDir != null && !quiet) {
					parent.activity.copyAndPlayVideo(bf, cacheFile);
				}
			} else {
				parent.activity.displayFile(bf);
			}
		}

		parent.activity.setRequestedOrientation(ShowDetailListActivity.savedOrientation);
	}

	@Override
	public void onResultWithDir(boolean result, File bf, File bdir) {
		parent.activity.setRequestedOrientation(ShowDetailListActivity.savedOrientation);
	}
}
