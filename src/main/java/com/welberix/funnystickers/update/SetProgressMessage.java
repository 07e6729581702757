/*
 * Shows values[1] as the progress dialog's message for code "6", such as a done / total count;
 * skipped when null.
 */
package com.welberix.funnystickers.update;

class SetProgressMessage implements Runnable
{
 final ServerRequestTask task;
 private final String[] values;

 SetProgressMessage(ServerRequestTask wrapperTask, String[] values)
 {
  task = wrapperTask;
  this.values = values;
 }



 @Override
 public void run()
 {
  if (task.progressDialog != null)
  {
   task.progressDialog.setMessage(values[1]);
  }
 }


}
