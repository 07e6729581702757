/*
 * Returning true from onTouch marks each touch on the attached view as handled, so it is not
 * passed on.
 */
package com.welberix.funnystickers.gallery;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final BHBGallery gallery;

	TouchBlockListener(final BHBGallery g) {
		gallery = g;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// consumes every touch event
		return true;
	}

}
