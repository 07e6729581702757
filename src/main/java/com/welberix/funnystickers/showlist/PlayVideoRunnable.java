/*
 * Holds the copy task and the target file until run. The activity is read from the copy task at
 * run time, not at construction, and only the file's path is passed on.
 */
package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;

class PlayVideoRunnable implements Runnable {

	final CopyFileRunnable copyTask;

	private final File file;

	PlayVideoRunnable(CopyFileRunnable copyFileRunnable, File target) {
		copyTask = copyFileRunnable;
		file = target;
	}

	/**
	 * Plays the copied file by its path in the activity that ran the copy.
	 */
	@Override
	public void run() {
		FileUtils.playVideo(copyTask.activity, file.getPath());
	}
}
