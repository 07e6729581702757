package com.welberix.funnystickers.showlist;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker2 implements View.OnTouchListener {

	// 觸控屏蔽
	final ShowListActivity activity;

	TouchBlocker2(ShowListActivity activity) {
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
