/*
 * Posted from openFeedbackForm's finally block; it re-enables the response button and hides the
 * waiting overlay after the launch attempt.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class ResetResponseButtonRunnable implements Runnable {

   final ShowOptionClickListener owner;

   ResetResponseButtonRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.responseButton.setEnabled(true);
      this.owner.owner.waitingLayout.setVisibility(View.GONE);
   }
}
