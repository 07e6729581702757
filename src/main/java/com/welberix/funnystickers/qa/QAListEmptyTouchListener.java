/*
 * Returning true from onTouch marks each touch event as handled, so the view it is attached to
 * gets no touch handling of its own.
 */
package com.welberix.funnystickers.qa;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 直接返回true (屏蔽触摸)
 */
class QAListEmptyTouchListener implements OnTouchListener{
	final QAListActivity activity;
	
	QAListEmptyTouchListener(QAListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
