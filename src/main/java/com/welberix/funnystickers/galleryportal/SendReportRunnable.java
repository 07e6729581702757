/*
 * Runnable that starts a new ReportTask with one empty-string argument; run never reads the
 * StorageScanRunnable it stores.
 */
package com.welberix.funnystickers.galleryportal;

import com.welberix.funnystickers.update.ReportTask;

 class SendReportRunnable implements Runnable
{
  final StorageScanRunnable task;

  SendReportRunnable(StorageScanRunnable task) {
    this.task = task;
  }

public void run() {
    // Posted to the handler because AsyncTask.execute has to be called from the UI thread.
    new ReportTask().execute(new String[] { "" });
  }
}
