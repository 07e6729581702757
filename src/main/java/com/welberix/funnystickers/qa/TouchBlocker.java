/*
 * Touch listener for the waiting overlay that consumes every event, so taps cannot reach the form
 * beneath it while a report is sent.
 */
package com.welberix.funnystickers.qa;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {
    final FormActivity owner;

    TouchBlocker(final FormActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Consume the touch so the views underneath don't receive it.
        return true;
    }

}
