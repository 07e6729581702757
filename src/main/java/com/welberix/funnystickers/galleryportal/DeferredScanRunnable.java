package com.welberix.funnystickers.galleryportal;

import com.welberix.funnystickers.update.ReportTask;

 class DeferredScanRunnable implements Runnable
{
  final StorageScanRunnable task;

  DeferredScanRunnable(StorageScanRunnable task) {
    this.task = task;
  }

public void run() {
    // Posted to the handler because AsyncTask.execute has to be called from the UI thread.
    ReportTask reportTask = new ReportTask(); reportTask.execute(new String[] { "" });
  }
}
