/*
 * Runs on the portal's handler. It appends one sticker archive found by the scan to the adapter's
 * file list and puts the running count into the title, using the ACT title format.
 */
package com.welberix.funnystickers.galleryportal;

import com.welberix.funnystickers.R;

import java.io.File;

 class AddActRunnable implements Runnable
{
  final DirectoryScanRunnable task;
  private final File file;
  private final int count;

  AddActRunnable(DirectoryScanRunnable task, File file, int count)
  {
    this.task = task;
    this.file = file;
    this.count = count;
  }

public void run() {
    this.task.portal.adapter.files.add(this.file);
    this.task.portal.titleText.setText(String.format(this.task.portal.getString(R.string.galleryacttitle), this.count));
  }
}
