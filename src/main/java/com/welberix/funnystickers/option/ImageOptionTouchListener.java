/*
 * Touch listener that keeps a reference to the image option activity and reports each touch event
 * as handled.
 */
package com.welberix.funnystickers.option;

import android.view.MotionEvent;
import android.view.View;

class ImageOptionTouchListener implements View.OnTouchListener {

   final ImageOptionActivity activity;

   ImageOptionTouchListener(ImageOptionActivity activity) {
      this.activity = activity;
   }

   // Consumes every touch so nothing underneath reacts.
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
