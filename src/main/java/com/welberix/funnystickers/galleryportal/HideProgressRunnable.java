package com.welberix.funnystickers.galleryportal;

import android.view.View;

 class HideProgressRunnable implements Runnable
{
  final DirectoryScanRunnable task;

  HideProgressRunnable(DirectoryScanRunnable task)
  {
    this.task = task;
  }

public void run() {
    // The scan posts this last, so it runs after every update.
    this.task.portal.waitingLayout.setVisibility(View.GONE);
  }
}
