/*
 * Posted from openQAList's finally block; it re-enables the QA button and hides the waiting
 * overlay after the launch attempt.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class ResetQaButtonRunnable implements Runnable {

   final ShowOptionClickListener owner;

   ResetQaButtonRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.qaButton.setEnabled(true);
      this.owner.owner.waitingLayout.setVisibility(View.GONE);
   }
}
