/*
 * Wraps a MediaScannerConnection. startScan stores the callback and MIME type and then reconnects.
 * On connection, the callback supplies the files, and each one is scanned with the stored type.
 * Each completion goes back to the callback with a flag saying whether a Uri came back.
 */
package com.welberix.funnystickers.archive;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	
	private MediaScannerConnection connection;
	private ScanCallback callback = null;
	private String mimeType = null;

	public MediaScanner(Context context) {
		connection = null;
		callback = null;
		mimeType = null;
		connection = new MediaScannerConnection(context, this);
	}

	public void disconnect() {
		connection.disconnect();
	}
	
	public boolean startScan(ScanCallback callback, String mimeType) {
		if (callback == null) {
			return false;
		}
		this.mimeType = mimeType;
		this.callback = callback;
		// Disconnecting before connecting restarts the connection, so the connected hook runs for
		// the new callback.
		connection.disconnect();
		connection.connect();
		return true;
	}

	@Override
	public void onMediaScannerConnected() {
		callback.onScannerConnected();
		File[] files = callback.getFiles();
		// A null array is reported as one completion with no path and no Uri; an empty array scans
		// nothing and reports nothing.
		if (files == null) {
			onScanCompleted(null, null);
		} else {
			// Scan every file handed over by the callback.
			for (final File file : files) {
				connection.scanFile(file.getAbsolutePath(), mimeType);
			}
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		callback.onFileScanned(path, uri != null, uri);
	}
}
