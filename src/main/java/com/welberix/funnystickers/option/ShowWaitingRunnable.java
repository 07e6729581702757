/*
 * Shows the gallery option screen's waiting overlay. On first use it looks the overlay up by id
 * and attaches a touch listener that swallows input.
 */
package com.welberix.funnystickers.option;

import android.view.View;
import android.widget.RelativeLayout;

import com.welberix.funnystickers.R;

class ShowWaitingRunnable implements Runnable {

   final BHBGalleryOptionActivity activity;

   ShowWaitingRunnable(BHBGalleryOptionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // The found layout is cached in the activity's field, so later runs skip both the lookup and
      // the listener setup.
      if(this.activity.waitingLayout == null) {
         this.activity.waitingLayout = (RelativeLayout)this.activity.findViewById(R.id.waitingRL);
         this.activity.waitingLayout.setOnTouchListener(new WaitingTouchListener(this));
      }

      if(this.activity.waitingLayout != null) {
         this.activity.waitingLayout.setVisibility(View.VISIBLE);
      }

   }
}
