/*
 * Receives the Uri a scan notifier resolves for a file.
 */
package com.welberix.funnystickers.archive;

import android.net.Uri;

public interface UriCallback {
	void onUriReady(Uri uri);
}
