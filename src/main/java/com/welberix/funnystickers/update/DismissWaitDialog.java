/*
 * Dismisses the task's alert dialog and sets it to null; a failed dismiss is ignored and leaves
 * the field unchanged.
 */
package com.welberix.funnystickers.update;

class DismissWaitDialog implements Runnable
{
 final ServerRequestTask task;

 DismissWaitDialog(ServerRequestTask wrapperTask)
 {
  task = wrapperTask;
 }



 @Override
 public void run()
 {
  if (task.alertDialog != null)
  {
   try
   {
    task.alertDialog.dismiss();
    task.alertDialog = null;
   }
   catch (Exception | Error e)
   {
   }
  }
 }


}
