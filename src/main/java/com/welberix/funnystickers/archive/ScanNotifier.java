package com.welberix.funnystickers.archive;

import android.net.Uri;

import java.io.File;

/**
 * Runs on the handler's thread. Unless the owner is done already, marks it done, then reports the scanner's Uri, or a file
 * Uri when the scanner gave none.
 */
class ScanNotifier implements Runnable {

	private final UriCallback listener;
	private final boolean useUri;
	private final Uri uri;
	private final File file;
	final HandlerScanCallback owner;

	ScanNotifier(HandlerScanCallback owner, UriCallback listener,
			boolean useUri, Uri uri, File file) {
		this.owner = owner;
		this.listener = listener;
		this.useUri = useUri;
		this.uri = uri;
		this.file = file;
	}

	@Override
	public void run() {
		if (owner.done) {
			return;
		}
		owner.done = true;
		if (listener != null) {
			if (useUri) {
				listener.onUriReady(uri);
			} else {
				listener.onUriReady(Uri.fromFile(file));
			}
		}
	}
}
