/*
 * Every touch event is consumed by returning true, which keeps clicks from reaching the view the
 * listener is attached to.
 */
package com.welberix.funnystickers.qa;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 什么都不用做, 直接返回ture (屏蔽点击)
 */
class QAListNoopTouchListener implements OnTouchListener{
	final QAListActivity activity;
	
	QAListNoopTouchListener(QAListActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
