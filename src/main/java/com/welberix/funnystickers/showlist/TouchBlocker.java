/*
 * Touch listener whose onTouch returns true for every event, consuming the touch so the view it is
 * attached to does not handle it.
 */
package com.welberix.funnystickers.showlist;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {

	final ShowDetailListActivity activity;

	TouchBlocker(ShowDetailListActivity showDetailListActivity) {
		activity = showDetailListActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
