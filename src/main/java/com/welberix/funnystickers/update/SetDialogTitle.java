/*
 * Sets values[1] as the wait dialog's title for progress code "0"; skipped when the dialog field
 * is null.
 */
package com.welberix.funnystickers.update;

class SetDialogTitle implements Runnable
{
 final ServerRequestTask task;
 private final String[] values;

 SetDialogTitle(ServerRequestTask wrapperTask, String[] values)
 {
  task = wrapperTask;
  this.values = values;
 }



 @Override
 public void run()
 {
  if (task.alertDialog != null)
  {
   task.alertDialog.setTitle(values[1]);
  }
 }


}
