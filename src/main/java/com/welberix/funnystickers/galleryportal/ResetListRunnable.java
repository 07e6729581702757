package com.welberix.funnystickers.galleryportal;

 class ResetListRunnable implements Runnable
{
  final DirectoryScanRunnable task;

  ResetListRunnable(DirectoryScanRunnable task)
  {
    this.task = task;
  }

public void run() {
    // Only files is cleared; bitmaps is left as it is. 8 is View.GONE.
    this.task.portal.emptyText.setVisibility(8);
    this.task.portal.adapter.files.clear();
  }
}
