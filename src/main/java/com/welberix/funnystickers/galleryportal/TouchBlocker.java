package com.welberix.funnystickers.galleryportal;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so the waiting overlay blocks the views beneath it
class TouchBlocker implements View.OnTouchListener {
	final BHBGalleryPortal owner;

	TouchBlocker(BHBGalleryPortal owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true also consumes ACTION_DOWN, so no gesture reaches the views beneath.
		return true;
	}
}
