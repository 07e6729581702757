/*
 * Tracks the Q&A downloads started by one ServerRequestTask; all its instances for one update
 * share one names list and total. Each finished download leaves pendingTasks and reports done /
 * total, e.g. 5 names, 2 downloads, 1 left gives "4 / 5".
 */
package com.welberix.funnystickers.update;

import java.util.List;

class UpdateResultHandler implements FileDownloadListener
{
 final ServerRequestTask requestTask;
 private final List names;
 private final int totalCount;

 UpdateResultHandler(ServerRequestTask wrapperTask, List updatedNames, int total)
 {
  requestTask = wrapperTask;
  names = updatedNames;
  totalCount = total;
 }



 @Override
 public void onDownloadComplete(FileDownloadTask task)
 {
  requestTask.pendingTasks.remove(task);

  if (task.keepFile)
  {
   String name = task.file.getName();

   // Names are recorded only for kept files with 11-character names; any recorded one appends a
   // note after "[COMPLETE]".
   if (name.length() == 11)
   {
    try
    {
     names.add(name);
    }
    catch (Exception | Error e)
    {
    }
   }
  }

  requestTask.reportProgress("6", "更新資料..." + (totalCount - requestTask.pendingTasks.size()) + " / " + totalCount);

  // The last finished download closes the dialog and reports the outcome.
  if (requestTask.pendingTasks.size() == 0)
  {
   requestTask.handler.post(new DismissProgressDialog(this));

   String message = "";

   if (names.size() > 0)
   {
    message = "部分Q&A資料無法更新。";
   }

   requestTask.listener.onResult(false, "[COMPLETE]" + message);
  }
 }



 @Override
 public void onProgress(String type, int value)
 {
  // Type "0" raises the maximum through code "5", type "1" advances through code "4".
  if (type.equals("0"))
  {
   requestTask.reportProgress("5", value + "");
  }
  else
  if (type.equals("1"))
  {
   requestTask.reportProgress("4", value + "");
  }
 }


}
