/*
 * Touch listener that swallows all input; it keeps the ShowListActivity reference it is given but
 * never uses it.
 */
package com.welberix.funnystickers.showlist;

import android.view.MotionEvent;
import android.view.View;

class ListTouchBlocker implements View.OnTouchListener {

	// 觸控屏蔽
	final ShowListActivity activity;

	ListTouchBlocker(ShowListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true consumes every touch, so nothing under the overlay reacts.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// 直接屏蔽
		return true;
	}
}
