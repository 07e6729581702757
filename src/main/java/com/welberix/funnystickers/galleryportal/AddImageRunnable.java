/*
 * Runs on the portal's handler. It appends one non-empty media folder found by the scan to the
 * adapter's file list and refreshes the title with the running count, choosing the title format
 * from the gallery type.
 */
package com.welberix.funnystickers.galleryportal;

import com.welberix.funnystickers.R;

import java.io.File;

 class AddImageRunnable implements Runnable
{
  final DirectoryScanRunnable task;
  private final File file;
  private final int count;

  AddImageRunnable(DirectoryScanRunnable task, File file, int count)
  {
    this.task = task;
    this.file = file;
    this.count = count;
  }

public void run() {
    this.task.portal.adapter.files.add(this.file);
    // The type picks which format string receives the count. A type other than these four leaves
    // the title unchanged, but the file has already been added.
    if (this.task.portal.galleryType.equals("JPG"))
      this.task.portal.titleText.setText(String.format(this.task.portal.getString(R.string.galleryimgtitle), this.count));
    else if (this.task.portal.galleryType.equals("PNG"))
      this.task.portal.titleText.setText(String.format(this.task.portal.getString(R.string.gallerypngtitle), this.count));
    else if (this.task.portal.galleryType.equals("ACT")) {
      this.task.portal.titleText.setText(String.format(this.task.portal.getString(R.string.galleryacttitle), this.count));
    }
    else if (this.task.portal.galleryType.equals("MP4"))
      this.task.portal.titleText.setText(String.format(this.task.portal.getString(R.string.galleryvdotitle), this.count));
  }
}
