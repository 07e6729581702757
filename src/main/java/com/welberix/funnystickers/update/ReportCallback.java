/*
 * Single no-argument callback that ReportTask invokes on success or on failure.
 */
package com.welberix.funnystickers.update;

public interface ReportCallback {
	public void onFinished();
}
