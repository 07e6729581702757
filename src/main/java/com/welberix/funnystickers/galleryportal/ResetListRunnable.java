package com.welberix.funnystickers.galleryportal;

import android.view.View;

 class ResetListRunnable implements Runnable
{
  final DirectoryScanRunnable task;

  ResetListRunnable(DirectoryScanRunnable task)
  {
    this.task = task;
  }

public void run() {
    // Only files is cleared; bitmaps is left as it is.
    this.task.portal.emptyText.setVisibility(View.GONE);
    this.task.portal.adapter.files.clear();
  }
}
