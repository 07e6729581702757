/*
 * Closes the progress dialog reached through the handler's task and clears the field; if dismiss
 * throws, the error is ignored and the field stays set.
 */
package com.welberix.funnystickers.update;

class DismissProgressDialog implements Runnable
{
 final UpdateResultHandler resultHandler;

 DismissProgressDialog(UpdateResultHandler callback)
 {
  resultHandler = callback;
 }



 @Override
 public void run()
 {
  if (resultHandler.requestTask.progressDialog != null)
  {
   try
   {
    resultHandler.requestTask.progressDialog.dismiss();
    resultHandler.requestTask.progressDialog = null;
   }
   catch (Exception | Error e)
   {
   }
  }
 }


}
