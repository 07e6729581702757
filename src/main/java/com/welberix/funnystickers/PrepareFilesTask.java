/*
 * Background job started from PortalActivity.onCreate that deletes AppConfig.tempDownloadDir
 * through FileUtils.deleteDirectory, off the main thread.
 */
package com.welberix.funnystickers;

import com.welberix.funnystickers.archive.FileUtils;

class PrepareFilesTask implements Runnable
{
	final PortalActivity activity;

	PrepareFilesTask(PortalActivity act)
    {
        activity = act;
    }

	@Override
	public void run()
	{
		FileUtils.deleteDirectory(AppConfig.tempDownloadDir.getAbsolutePath());
	}
}
