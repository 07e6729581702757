/*
 * Gesture callbacks for QAActivity that take no action of their own. onDown, onFling and
 * onSingleTapUp return true to mark the event as handled, onScroll returns false, and long presses
 * and show presses are ignored.
 */
package com.welberix.funnystickers.qa;

import android.view.GestureDetector;
import android.view.MotionEvent;

class QAGestureListener implements GestureDetector.OnGestureListener {
	
	final QAActivity activity;
	
	QAGestureListener(QAActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets a GestureDetector go on to report the later events of
		// the same gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return true;
	}

}
