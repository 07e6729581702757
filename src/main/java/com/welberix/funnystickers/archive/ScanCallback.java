/*
 * Base scan callback with no-op hooks and no files; done silences later notifiers.
 */
package com.welberix.funnystickers.archive;

import android.net.Uri;

import java.io.File;

public class ScanCallback {

	public boolean done = false;

	public void onScannerConnected() {
	}

	public void onFileScanned(String path, boolean is_uri_ready, Uri uri) {
	}

	public File[] getFiles() {
		return new File[0];
	}
}
