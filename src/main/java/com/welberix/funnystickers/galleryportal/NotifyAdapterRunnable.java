/*
 * Runs on the portal's handler so the grid redraws after entries are added.
 */
package com.welberix.funnystickers.galleryportal;

 class NotifyAdapterRunnable implements Runnable
{
  final DirectoryScanRunnable task;

  NotifyAdapterRunnable(DirectoryScanRunnable task)
  {
    this.task = task;
  }

public void run() {
    this.task.portal.adapter.notifyDataSetChanged();
  }
}
