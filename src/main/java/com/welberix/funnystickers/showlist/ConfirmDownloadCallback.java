/*
 * Acts on the answer to a download prompt for the detail screen. On true it starts a new
 * DownloadTask for downloadName and the current item, posting through the activity's handler and
 * reporting to an OpenFileCallback that carries kind, cached, quiet and target. On false, a
 * non-quiet "vdo" item with appRootDir set is passed to copyAndPlayVideo with cached and target,
 * and the saved orientation is restored.
 */
package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.update.DownloadTask;
import com.welberix.funnystickers.update.ResultListener;

import java.io.File;

class ConfirmDownloadCallback implements ResultListener {

	final ShowDetailListActivity activity;

	private final String downloadName;
	private final String kind;
	private final boolean quiet;
	private final File cached;
	private final File target;

	ConfirmDownloadCallback(ShowDetailListActivity showDetailListActivity, String name, String kindStr,
			boolean isQuiet, File cachedFile, File targetFile) {
		activity = showDetailListActivity;
		downloadName = name;
		kind = kindStr;
		quiet = isQuiet;
		cached = cachedFile;
		target = targetFile;
	}

	@Override
	public void onResult(Boolean result, String... values) {
		if (result) {
			// The new task replaces activity.downloadTask; on this path the orientation is
			// restored later by OpenFileCallback, not here.
			activity.downloadTask = new DownloadTask(activity, downloadName,
					activity.item.name);
			activity.downloadTask.handler = activity.handler;
			activity.downloadTask.listener = new OpenFileCallback(this, kind, cached,
					quiet, target);
			activity.downloadTask.execute("");
		} else {
			if (kind.equals("vdo")) { // 影片
				if (AppConfig.appRootDir != null && !quiet) {
					activity.copyAndPlayVideo(cached, target);
				}
			}

			// Restores on every declined path, non-video kinds included.
			activity.setRequestedOrientation(ShowDetailListActivity.savedOrientation);
		}
	}
}
