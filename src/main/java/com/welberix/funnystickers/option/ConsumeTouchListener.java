/*
 * Touch listener for ShowOptionActivity's waiting overlay. Consuming each event keeps taps from
 * reaching the buttons underneath while the overlay is visible.
 */
package com.welberix.funnystickers.option;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	
	final ShowOptionActivity activity;
	
	ConsumeTouchListener(ShowOptionActivity activity)
	{
		this.activity=activity;		
	}

	/** swallows every touch on the waiting overlay */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
