/*
 * Advances the progress dialog by the integer in values[1], as relayed for code "4"; does nothing
 * once the dialog is cleared.
 */
package com.welberix.funnystickers.update;

class IncrementProgress implements Runnable
{
 final ServerRequestTask task;
 private final String[] values;

 IncrementProgress(ServerRequestTask wrapperTask, String[] values)
 {
  task = wrapperTask;
  this.values = values;
 }



 @Override
 public void run()
 {
  if (task.progressDialog != null)
  {
   task.progressDialog.incrementProgressBy(Integer.parseInt(values[1]));
  }
 }


}
