/*
 * Blocks input while a waiting overlay is up. Once attached to a view, it swallows every event
 * without inspecting it. The BHBGalleryOptionActivity it stores is never read.
 */
package com.welberix.funnystickers.option;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true from onTouch marks every event as handled, so the view's own touch and click
 * handling never runs.
 */
class WaitingOverlayTouchListener implements View.OnTouchListener {

   final BHBGalleryOptionActivity activity;

   WaitingOverlayTouchListener(BHBGalleryOptionActivity activity) {
      this.activity = activity;
   }

   // Consumes every touch so nothing underneath reacts.
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
