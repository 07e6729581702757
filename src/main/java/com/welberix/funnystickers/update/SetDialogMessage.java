/*
 * Replaces the wait dialog's message with values[1] for progress code "3"; skipped once the dialog
 * has been dismissed and cleared.
 */
package com.welberix.funnystickers.update;

class SetDialogMessage implements Runnable
{
 final ServerRequestTask task;
 private final String[] values;

 SetDialogMessage(ServerRequestTask wrapperTask, String[] values)
 {
  task = wrapperTask;
  this.values = values;
 }



 @Override
 public void run()
 {
  if (task.alertDialog != null)
  {
   task.alertDialog.setMessage(values[1]);
  }
 }


}
