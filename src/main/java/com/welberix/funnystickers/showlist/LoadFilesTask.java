/*
 * Worker-thread body started by ListCheckCallback. It loads the files, then posts RefreshListTask,
 * which also restores the saved orientation.
 */
package com.welberix.funnystickers.showlist;

import java.io.File;

class LoadFilesTask implements Runnable {

	final ListCheckCallback parent;
	private final File[] files;

	LoadFilesTask(ListCheckCallback parent, File[] files) {
		this.parent = parent;
		this.files = files;
	}

	public void run() {
		parent.activity.loadStickers(files);
		parent.activity.handler.post(new RefreshListTask(this));
	}
}
