/*
 * Posted from openGalleryPortal's finally block; it re-enables the gallery button and hides the
 * waiting overlay after the launch attempt.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class ResetGalleryButtonRunnable implements Runnable {

   final ShowOptionClickListener owner;

   ResetGalleryButtonRunnable(ShowOptionClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.galleryButton.setEnabled(true);
      this.owner.owner.waitingLayout.setVisibility(View.GONE);
   }
}
