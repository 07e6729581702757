/*
 * Scan callback for one file. On each result it disconnects the scanner and, unless the owner is
 * already done, posts a ScanNotifier to the handler so the Uri is reported on that handler's
 * thread.
 */
package com.welberix.funnystickers.archive;

import android.net.Uri;
import android.os.Handler;

import java.io.File;

class HandlerScanCallback extends ScanCallback {

	private final File file;
	private final MediaScanner scanner;
	private final Handler handler;
	private final UriCallback callback;

	HandlerScanCallback(File file, MediaScanner scanner, Handler handler,
			UriCallback callback) {
		this.file = file;
		this.scanner = scanner;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void onScannerConnected() {
	}

	@Override
	public File[] getFiles() {
		return new File[] { file };
	}

	@Override
	public void onFileScanned(String path, boolean is_uri_ready, Uri uri) {
		scanner.disconnect();
		// This check only filters early; the posted ScanNotifier checks done again on the handler
		// thread before reporting.
		if (!done) {
			handler.post(new ScanNotifier(this, callback, is_uri_ready, uri,
					file));
		}
	}
}
