/*
 * Callback receiving a DownloadTask's success flag, saved file and, for packages, its folder.
 */
package com.welberix.funnystickers.update;

import java.io.File;

public interface DownloadListener {
	public void onResult(boolean result, File targetFile);
	public void onResultWithDir(boolean result, File targetFile, File baseDir);
}
