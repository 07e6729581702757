/*
 * Worker-thread step of sharing. It deletes and recreates tempDownloadDir so only this copy stays
 * there, copies the source into it and records usage for the source. Only after the copy does it
 * post ShareUiTask to the portal's handler, so the Uri lookup and chooser run on the main thread.
 */
package com.welberix.funnystickers.galleryportal;

import android.content.Intent;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.UsageRecord;

import java.io.File;

class ShareFileTask implements Runnable {
	final BHBGalleryPortal owner;
	private final File sourceFile;
	private final File destinationFile;
	private final Intent intent;
	
	ShareFileTask(BHBGalleryPortal owner, File sourceFile, File destinationFile, Intent intent) {
		this.owner = owner;
		this.sourceFile = sourceFile;
		this.destinationFile = destinationFile;
		this.intent = intent;
	}

	@Override
	public void run() {
		FileUtils.deleteDirectory(AppConfig.tempDownloadDir.getAbsolutePath());
		AppConfig.tempDownloadDir.mkdir();
		FileUtils.copyFile(sourceFile, destinationFile);
		UsageRecord.recordUsage(sourceFile);
		owner.handler.post(new ShareUiTask(this, destinationFile, intent));
	}

}
