package com.welberix.funnystickers.wxapi;

import com.welberix.funnystickers.update.ReportTask;

class ExecuteTaskRunnable implements Runnable {
	final InitRunnable	initTask;

	ExecuteTaskRunnable(InitRunnable initTask) {
		this.initTask = initTask;
	}

	@Override
	public void run() {
		new ReportTask().execute(new String[] { "" });
	}
}
