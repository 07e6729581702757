package com.welberix.funnystickers.archive;

import android.net.Uri;

import java.io.File;

/**
 * Reports a plain file Uri for the owner's file unless the owner is already done. It marks the
 * owner done before reporting, so later notifiers stay silent.
 */
class ScanFallbackNotifier implements Runnable {

	private final UriCallback listener;
	private final File file;
	private final ScanCallback owner;

	ScanFallbackNotifier(ScanCallback owner, UriCallback listener, File file) {
		this.owner = owner;
		this.listener = listener;
		this.file = file;
	}

	@Override
	public void run() {
		if (!owner.done) {
			owner.done = true;
			if (listener != null) {
				listener.onUriReady(Uri.fromFile(file));
			}
		}
	}
}
