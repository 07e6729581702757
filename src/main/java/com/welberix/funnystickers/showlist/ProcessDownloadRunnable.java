/*
 * Runs the activity's processDownload on the processThread that DownloadCallback starts, passing
 * the downloaded file and its directory through unchanged.
 */
package com.welberix.funnystickers.showlist;

import java.io.File;

class ProcessDownloadRunnable implements Runnable {

	final DownloadCallback callback;

	private final File target;
	private final File source;

	ProcessDownloadRunnable(DownloadCallback downloadCallback, File targetFile, File sourceFile) {
		callback = downloadCallback;
		target = targetFile;
		source = sourceFile;
	}

	@Override
	public void run() {
		callback.listener.activity.processDownload(target, source);
	}
}
