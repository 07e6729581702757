/*
 * Main-thread step of sharing: asks FileUtils.loadFileWithTimeout for a Uri of the copied file,
 * using the application context and the portal's handler, and hands the result to ShareCallback.
 */
package com.welberix.funnystickers.galleryportal;

import android.content.Intent;

import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;

class ShareUiTask implements Runnable {
	final ShareFileTask owner;
	private final File file;
	private final Intent shareIntent;
	
	ShareUiTask(ShareFileTask owner, File file, Intent shareIntent) {
		this.owner = owner;
		this.file = file;
		this.shareIntent = shareIntent;
	}

	@Override
	public void run() {
		FileUtils.loadFileWithTimeout(owner.owner.getApplicationContext(), file, owner.owner.handler, new ShareCallback(this, shareIntent));
	}

}
