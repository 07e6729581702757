/*
 * Touch listener that reports every touch event as handled, so the view it is set on consumes all
 * touches and nothing reaches views beneath.
 */
package com.welberix.funnystickers.gallery;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final BHBGalleryList list;

    ConsumeTouchListener(BHBGalleryList list) {
        this.list = list;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
