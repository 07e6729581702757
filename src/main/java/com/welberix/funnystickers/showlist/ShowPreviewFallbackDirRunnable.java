/*
 * Posted by PreviewRunnable for a directory when isDownload is false: shows files[count - 1] if
 * AppConfig.isValidImage accepts it, else deletes it and shows errorView. A count of 0 also shows
 * errorView; with count 2 the checked file is files[1].
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

import com.welberix.funnystickers.AppConfig;

import java.io.File;

class ShowPreviewFallbackDirRunnable implements Runnable {

	final PreviewRunnable parent;

	private final int count;
	private final File[] files;

	ShowPreviewFallbackDirRunnable(
			PreviewRunnable showPreviewFallbackRunnable, int c, File[] f) {
		parent = showPreviewFallbackRunnable;
		count = c;
		files = f;
	}

	@Override
	public void run() {
		if (count > 0) {
			if (AppConfig.isValidImage(files[count - 1])) {
				parent.callback.activity.displayFile(files[count - 1]);
			} else {
				// The rejected preview is deleted from storage, so a later search skips it.
				files[count - 1].delete();
				parent.callback.activity.errorView
						.setVisibility(View.VISIBLE);
			}
		} else {
			parent.callback.activity.errorView.setVisibility(View.VISIBLE);
		}
	}
}
