/*
 * Runs on a worker thread. It loads the given files into the activity, then posts HideWaitTask so
 * the sort and the hiding happen on the UI thread.
 */
package com.welberix.funnystickers.showlist;

import java.io.File;

class FileLoadTask implements Runnable {

	final ShowListActivity activity;
	private final File[] files;

	FileLoadTask(ShowListActivity activity, File[] files) {
		this.activity = activity;
		this.files = files;
	}

	public void run() {
		activity.loadStickers(files);
		activity.handler.post(new HideWaitTask(this));
	}
}
