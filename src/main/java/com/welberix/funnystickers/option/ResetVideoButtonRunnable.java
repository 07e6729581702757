/*
 * Posted from openVideoList's finally block; it re-enables the video download button and hides the
 * waiting overlay after the launch attempt.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class ResetVideoButtonRunnable implements Runnable {

   final ShowOptionClickListener owner;

   ResetVideoButtonRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.dlVideoButton.setEnabled(true);
      this.owner.owner.waitingLayout.setVisibility(View.GONE);
   }
}
