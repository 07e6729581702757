/*
 * Finds preview images for the current item off the UI thread and posts a display runnable to the
 * activity handler. isDownload chooses between the download runnables and the fallback ones. A
 * non-empty regular file has its parent folder searched, while a directory is searched itself.
 * Kind img looks for .jpg and png for .png. Only the fallback branch posts ShowErrorViewRunnable
 * when the path is neither.
 */
package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;

/**
 * Preview
 */
class PreviewRunnable implements Runnable {

	final OpenVideoCallback callback;

	private final boolean isDownload;
	private final File file;
	private final String kind;

	PreviewRunnable(OpenVideoCallback openVideoCallback, boolean b, File bf, String kindStr) {
		callback = openVideoCallback;
		isDownload = b;
		file = bf;
		kind = kindStr;
	}

	@Override
	public void run() {

		if (isDownload) {
			// For a file, the search prefix is "prv_" plus item name plus "_", so item "cat" with
			// kind img looks for names starting "prv_cat_" and ending ".jpg".
			if (file.isFile() && file.exists()
					&& !(file.length() == 0)) {
				File[] previews = null;

				if (kind.equals("img")) {
					previews = FileUtils.listFilesByExtension(
							file.getParentFile(), true, "prv_"
									+ callback.activity.item.name
									+ "_", ".jpg");
				} else if (kind.equals("png")) {
					previews = FileUtils.listFilesByExtension(
							file.getParentFile(), true, "prv_"
									+ callback.activity.item.name
									+ "_", ".png");
				}
				// The count goes with the array so the display step can pick the last entry,
				// previews[count - 1].
				int count = previews.length;
				// Posting hands the view work to the handler's thread; the runnable shows the last
				// entry of the list.
				callback.activity.handler.post(new ShowPreviewFileRunnable(this,
						count, previews));
			} else if (file.isDirectory()) {
				File[] previews = null;

				if (kind.equals("img")) {
					previews = FileUtils
							.listFilesByExtension(file, true, "prv_", ".jpg",
									callback.activity.item.name);
				} else if (kind.equals("png")) {
					previews = FileUtils
							.listFilesByExtension(file, true, "prv_", ".png",
									callback.activity.item.name);
				}

				int count = previews.length;
				callback.activity.handler.post(new ShowPreviewDirRunnable(this,
						count, previews));
			}
		} else {
			// With isDownload false the same two searches run, but results go to the fallback
			// runnables.
			if (file.isFile() && file.exists()
					&& !(file.length() == 0)) {
				File[] previews = null;

				if (kind.equals("img")) {
					previews = FileUtils.listFilesByExtension(
							file.getParentFile(), true, "prv_"
									+ callback.activity.item.name
									+ "_", ".jpg");
				} else if (kind.equals("png")) {
					previews = FileUtils.listFilesByExtension(
							file.getParentFile(), true, "prv_"
									+ callback.activity.item.name
									+ "_", ".png");
				}
				int count = previews.length;
				callback.activity.handler.post(new ShowPreviewFallbackFileRunnable(this,
						count, previews));
			} else if (file.isDirectory()) {
				File[] previews = null;

				if (kind.equals("img")) {
					previews = FileUtils
							.listFilesByExtension(file, true, "prv_", ".jpg",
									callback.activity.item.name);
				} else if (kind.equals("png")) {
					previews = FileUtils
							.listFilesByExtension(file, true, "prv_", ".png",
									callback.activity.item.name);
				}

				int count = previews.length;
				callback.activity.handler.post(new ShowPreviewFallbackDirRunnable(this,
						count, previews));
			} else {
				// Reached when the path is not a non-empty file and not a directory, such as a
				// missing path.
				callback.activity.handler
						.post(new ShowErrorViewRunnable(this));
			}
		}
	}
}
