package com.welberix.funnystickers.galleryportal;

 class HideProgressRunnable implements Runnable
{
  final DirectoryScanRunnable task;

  HideProgressRunnable(DirectoryScanRunnable task)
  {
    this.task = task;
  }

public void run() {
    // 8 is View.GONE. The scan posts this last, so it runs after every update.
    this.task.portal.waitingLayout.setVisibility(8);
  }
}
