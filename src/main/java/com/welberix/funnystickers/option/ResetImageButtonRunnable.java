/*
 * Re-enables the image option screen's JPG button and hides its waiting overlay, undoing what the
 * JPG click set up.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class ResetImageButtonRunnable implements Runnable {

   final ImageOptionActivity activity;

   ResetImageButtonRunnable(ImageOptionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.jpgButton.setEnabled(true);
      this.activity.waitingLayout.setVisibility(View.GONE);
   }
}
