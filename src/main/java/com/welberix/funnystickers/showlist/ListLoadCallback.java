/*
 * Reacts to the list download in ShowListActivity. A success whose file is the failure log toasts
 * and closes the screen; a real success checks for updates and restores savedOrientation; a
 * failure shows a cancelable dialog whose button or cancel finishes the activity. onResultWithDir
 * does nothing.
 */
package com.welberix.funnystickers.showlist;

import android.app.AlertDialog;
import android.widget.Toast;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.update.DownloadListener;

import java.io.File;

class ListLoadCallback implements DownloadListener {

	final ShowListActivity activity;

	ListLoadCallback(ShowListActivity showListActivity) {
		activity = showListActivity;
	}

	@Override
	public void onResult(boolean result, File file) {
		if (result) { // 列表下載成功
			if (file.getName().equals(AppConfig.failedDownloadLogName)) {
				// Skips the toast and finish when the activity is already closing.
				if (!activity.isFinishing()) {
					Toast.makeText(activity, "下載失敗!", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			} else {
				activity.checkUpdates(false);
				activity.setRequestedOrientation(ShowListActivity.savedOrientation);
			}
		} else if (!activity.isFinishing()) { // 列表下載失敗。確定結束程式?

			// The dialog is kept in activity.dialog; both its confirm and its cancel lead to
			// finish.
			activity.dialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.tips)
					.setMessage("無法讀取列表！")
					.setPositiveButton(R.string.sure,
							new FinishOnErrorClickListener(this))
					.setOnCancelListener(new FinishOnCancelListener(this))
					.setCancelable(true).show();
		}
	}

	@Override
	public void onResultWithDir(boolean result, File bf, File bdir) {
	}
}
