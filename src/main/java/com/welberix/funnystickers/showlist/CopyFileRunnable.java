package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copy the source file to the target file, then open the target
 */
class CopyFileRunnable implements Runnable {

	final ShowDetailListActivity activity;

	private final File target;
	private final File source;

	CopyFileRunnable(ShowDetailListActivity showDetailListActivity, File targetFile, File sourceFile) {
		activity = showDetailListActivity;
		target = targetFile;
		source = sourceFile;
	}

	@Override
	public void run() {

		// Any failure is swallowed, so playback simply never starts.
		try {
			if (!AppConfig.appRootDir.exists())
				AppConfig.appRootDir.mkdir();
			// An existing target is replaced with a new empty file before the copy.
			if (target.exists())
				target.delete();
			if (!target.exists())
				target.createNewFile();

			// Both streams are closed before the exists check and playback, a failed copy included.
			try (InputStream inputStream = new FileInputStream(source);
					OutputStream outputstream = new FileOutputStream(target)) {
				FileUtils.copyStream(inputStream, outputstream);
			}

			if (target.exists()) {
				// Posted to the activity handler so playback runs there, not on this copying
				// thread.
				activity.handler.post(new PlayVideoRunnable(this, target));
			}

		} catch (Exception e) {

		} catch (Error e) {

		}
	}
}
