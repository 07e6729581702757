/*
 * Receives the server's answer on whether the sticker list is newer. A true result starts a
 * DownloadTask whose outcome goes to UpdateResultCallback. A false result shows the waiting layout
 * and loads the local files on a new thread in the activity's thread group.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

import com.welberix.funnystickers.update.DownloadTask;
import com.welberix.funnystickers.update.ResultListener;

import java.io.File;

@SuppressWarnings("deprecation")
class ListCheckCallback implements ResultListener {

	final ShowListActivity activity;
	private final File[] files;

	ListCheckCallback(ShowListActivity activity, File[] files) {
		this.activity = activity;
		this.files = files;
	}

	@Override
	public void onResult(Boolean result, String... results) {
		// result is a Boolean that is unboxed here, and the listener passes no other result string
		// that this code reads.
		if (result) {
			activity.downloader = new DownloadTask(activity, activity.displayType);
			activity.downloader.handler = activity.handler;
			activity.downloader.listener = new UpdateResultCallback(this, files);
			activity.downloader.execute("");
		} else {
			// 沒新的就直接讀取
			activity.waitingLayout.setVisibility(View.VISIBLE);
			// 先檢查是否正在讀取
			if (activity.loadThread == null || 
				(activity.loadThread != null && !activity.loadThread.isAlive())) {
				// 沒有執行緒或沒在讀就讀
				activity.loadThread = new Thread(activity.threadGroup, new LoadFilesTask(this, files), "WAITTHREAD");
				// When a load thread is still alive, only the orientation is restored. The waiting
				// layout is left for that thread's posted task, HideWaitTask or RefreshListTask,
				// to hide.
				activity.loadThread.start();
			} else {
				// 有在跑表示已經處理了
				activity.setRequestedOrientation(ShowListActivity.savedOrientation);
			}
		}
	}
}
