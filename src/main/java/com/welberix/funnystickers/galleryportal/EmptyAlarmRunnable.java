/*
 * Runs on the portal's handler when a scan found no candidates. It shows the empty message for the
 * type and then hides the waiting layout.
 */
package com.welberix.funnystickers.galleryportal;

import android.view.View;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;

 class EmptyAlarmRunnable implements Runnable
{
  final DirectoryScanRunnable task;

  EmptyAlarmRunnable(DirectoryScanRunnable task)
  {
    this.task = task;
  }

public void run() {
    if ((this.task.portal.galleryType.equals("JPG")) || (this.task.portal.galleryType.equals("PNG")))
      this.task.portal.emptyText.setText(this.task.portal.getString(R.string.galleryimgalarm));
    else if (this.task.portal.galleryType.equals("MP4"))
      this.task.portal.emptyText.setText(this.task.portal.getString(R.string.galleryvdoalarm));
    else if (this.task.portal.galleryType.equals("ACT")) {
      this.task.portal.emptyText.setText(this.task.portal.getString(R.string.galleryactalarm));
    }
    // 11 sp is scaled by densityScale over dpiScale; for example, 11 × 2.0 / 1.0 gives 22.
    this.task.portal.emptyText.setTextSize(11.0F * AppConfig.densityScale / AppConfig.dpiScale);
    this.task.portal.emptyText.setVisibility(View.VISIBLE);
    this.task.portal.waitingLayout.setVisibility(View.GONE);
  }
}
