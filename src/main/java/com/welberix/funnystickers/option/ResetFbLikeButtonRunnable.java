/*
 * Posted from openFacebookPage's finally block; it re-enables the like button and hides the
 * waiting overlay after the launch attempt ends.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class ResetFbLikeButtonRunnable implements Runnable {

   final ShowOptionClickListener owner;

   ResetFbLikeButtonRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.fbLikeButton.setEnabled(true);
      this.owner.owner.waitingLayout.setVisibility(View.GONE);
   }
}
