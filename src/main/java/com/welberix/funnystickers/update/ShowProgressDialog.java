/*
 * Swaps the wait dialog for the progress dialog when Q&A downloads begin: the wait dialog is
 * dismissed and cleared, then the progress dialog is shown unless the activity is finishing.
 */
package com.welberix.funnystickers.update;

class ShowProgressDialog implements Runnable
{
 final ServerRequestTask task;

 ShowProgressDialog(ServerRequestTask wrapperTask)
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

  if (task.progressDialog != null)
  {
   try
   {
    if (task.activity.isFinishing() == false)
    {
     task.progressDialog.show();
    }
   }
   catch (Exception | Error e)
   {
   }
  }
 }


}
