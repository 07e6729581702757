/*
 * Posted through the task's handler, adds the number in values[1] to the progress dialog's
 * maximum, e.g. max 10 plus "3" gives 13.
 */
package com.welberix.funnystickers.update;

class AddProgressMax implements Runnable
{
 final ServerRequestTask task;
 private final String[] values;

 AddProgressMax(ServerRequestTask wrapperTask, String[] values)
 {
  task = wrapperTask;
  this.values = values;
 }



 @Override
 public void run()
 {
  if (task.progressDialog != null)
  {
   int max = task.progressDialog.getMax();

   task.progressDialog.setMax(max + Integer.parseInt(values[1]));
  }
 }


}
