/*
 * Handles the download started after the server reported a newer list. A result file named
 * failedDownloadLogName toasts a failure and finishes the activity. Any other new file replaces
 * the old local file and reruns checkUpdates(false). Without a new file, the local file is read
 * through checkUpdates(true). The non-failure branches restore savedOrientation.
 */
package com.welberix.funnystickers.showlist;

import android.widget.Toast;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.update.DownloadListener;

import java.io.File;

@SuppressWarnings("deprecation")
class UpdateResultCallback implements DownloadListener {

	final ListCheckCallback parent;
	private final File[] files;

	UpdateResultCallback(ListCheckCallback parent, File[] files) {
		this.parent = parent;
		this.files = files;
	}

	@Override
	public void onResult(boolean isNew, File targetFile) {
		if (isNew) {
			if (targetFile.getName().equals(
					AppConfig.failedDownloadLogName)) {
				if (!parent.activity.isFinishing()) {
					Toast.makeText(parent.activity, "更新失敗!",
							Toast.LENGTH_SHORT).show();
					parent.activity.finish();
				}
			} else {
				// The old archive is deleted before the recheck, so the recheck lists only the
				// newly downloaded file for the prefix.
				files[0].delete();
				// 刪除舊檔後重新檢查
				parent.activity.checkUpdates(false);
				parent.activity.setRequestedOrientation(ShowListActivity.savedOrientation);
			}
		} else {
			// 下載不成功就讀原檔
			if (files.length > 0) {
				parent.activity.checkUpdates(true);
			}
			parent.activity.setRequestedOrientation(ShowListActivity.savedOrientation);
		}
	}

	/**
	 * Directory-based results are ignored here.
	 */
	@Override
	public void onResultWithDir(boolean isNew, File targetFile,
			File targetDirectory) {
	}
}
