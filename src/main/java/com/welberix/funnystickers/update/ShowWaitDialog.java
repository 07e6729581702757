/*
 * Builds both dialogs of a request on the handler's thread: the wait dialog holding the inflated
 * view is shown at once, and the progress dialog is created alongside it. Nothing is created while
 * the activity is finishing, so the dialog fields stay null and every later update Runnable skips
 * its work.
 */
package com.welberix.funnystickers.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import com.welberix.funnystickers.R;

class ShowWaitDialog implements Runnable
{
 final ServerRequestTask task;
 private final View view;

 ShowWaitDialog(ServerRequestTask wrapperTask, View view)
 {
  task = wrapperTask;
  this.view = view;
 }



 @Override
 public void run()
 {
  try
  {
   if (task.activity.isFinishing() == false)
   {
    task.alertDialog = new AlertDialog.Builder(task.activity).create();
    task.alertDialog.setTitle(R.string.wait);
    task.alertDialog.setMessage("等待伺服器回覆中...");
    task.alertDialog.setView(view);
    task.alertDialog.setIcon(R.drawable.wait32);
    task.alertDialog.show();

    // Prepared here, shown later once Q&A downloads start.
    task.progressDialog = new ProgressDialog(task.activity);
    task.progressDialog.setTitle(R.string.wait);
    task.progressDialog.setMessage("更新資料...");
    // Horizontal and determinate, so progress counts against the maximum that AddProgressMax
    // grows.
    task.progressDialog.setIndeterminate(false);
    task.progressDialog.setCancelable(false);
    task.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    task.progressDialog.setIcon(R.drawable.icon);
    task.progressDialog.setProgress(0);
    task.progressDialog.setSecondaryProgress(0);
   }
  }
  catch (Exception | Error e)
  {
  }
 }


}
