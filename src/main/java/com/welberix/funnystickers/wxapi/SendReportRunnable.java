/*
 * Starts a fresh ReportTask with one empty string on each run; the stored InitRunnable is never
 * read.
 */
package com.welberix.funnystickers.wxapi;

import com.welberix.funnystickers.update.ReportTask;

class SendReportRunnable implements Runnable {
	final InitRunnable	initTask;

	SendReportRunnable(InitRunnable initTask) {
		this.initTask = initTask;
	}

	@Override
	public void run() {
		new ReportTask().execute(new String[] { "" });
	}
}
