/*
 * Consumes every touch. onActivityResult attaches it to the waiting overlay when it has to look
 * the overlay up again.
 */
package com.welberix.funnystickers.wxapi;

import android.view.MotionEvent;
import android.view.View;

class ResultTouchListener implements View.OnTouchListener {
	final WXEntryActivity	activity;

	ResultTouchListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
