/*
 * Swallows every touch on its view by reporting each event as handled. The list field is never
 * read.
 */
package com.welberix.funnystickers.galleryportal;

import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener
{
	final BHBGalleryPortalList list;
	
	NoTouchListener(BHBGalleryPortalList list)
	{
		this.list = list;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    return true;
	}
}
