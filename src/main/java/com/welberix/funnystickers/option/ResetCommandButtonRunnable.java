/*
 * Posted from openMarket's finally block; it re-enables the command button and hides the waiting
 * overlay after the launch attempt ends.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class ResetCommandButtonRunnable implements Runnable {

   final ShowOptionClickListener owner;

   ResetCommandButtonRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.commandButton.setEnabled(true);
      this.owner.owner.waitingLayout.setVisibility(View.GONE);
   }
}
