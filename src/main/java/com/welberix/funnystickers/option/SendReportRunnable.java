/*
 * The LoadIntentTask passed in is only stored and never read, so every run does the same thing
 * whichever owner built it.
 */
package com.welberix.funnystickers.option;

import com.welberix.funnystickers.update.ReportTask;

/**
 * Each run starts a new ReportTask and passes it one empty-string argument.
 */
class SendReportRunnable implements Runnable {

   final LoadIntentTask owner;

   SendReportRunnable(LoadIntentTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      (new ReportTask()).execute(new String[]{""});
   }
}
