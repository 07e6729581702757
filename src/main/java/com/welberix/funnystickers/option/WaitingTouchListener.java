package com.welberix.funnystickers.option;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached only once, when ShowWaitingRunnable first looks up the overlay.
 */
class WaitingTouchListener implements View.OnTouchListener {

   final ShowWaitingRunnable owner;

   WaitingTouchListener(ShowWaitingRunnable owner) {
      this.owner = owner;
   }

   // Swallows touches while the waiting overlay is shown.
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
