/*
 * Background housekeeping. When UsageRecord.advanceCounter returns true it posts a report runnable
 * to the activity's handler. The temporary download directory is deleted in every case.
 */
package com.welberix.funnystickers.galleryportal;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.UsageRecord;

class StorageScanRunnable implements Runnable
{
  final BHBGalleryPortalActivity activity;

  StorageScanRunnable(BHBGalleryPortalActivity activity) {
    this.activity = activity;
  }

public void run() {
    if (UsageRecord.advanceCounter()) {
      this.activity.handler.post(new SendReportRunnable(this));
    }
    FileUtils.deleteDirectory(AppConfig.tempDownloadDir.getAbsolutePath());
  }
}
