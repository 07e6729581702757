/*
 * Re-enables the image option screen's PNG button and hides its waiting overlay, undoing what the
 * PNG click set up.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class ResetPngButtonRunnable implements Runnable {

   final ImageOptionActivity activity;

   ResetPngButtonRunnable(ImageOptionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.pngButton.setEnabled(true);
      this.activity.waitingLayout.setVisibility(View.GONE);
   }
}
