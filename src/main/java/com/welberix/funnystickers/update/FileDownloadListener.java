/*
 * Callbacks for a download: progress reports keyed by an opcode string, then completion with the
 * FileDownloadTask.
 */
package com.welberix.funnystickers.update;

public interface FileDownloadListener {
	
	public void onDownloadComplete(FileDownloadTask file);
	/**
	 * Opcode "0" gives the total byte count; "1" gives the bytes just written.
	 */
	public void onProgress(String opcode, int progress);
}
