/*
 * Handles the four type buttons on the portal screen. All four are disabled first, and then the
 * clicked button's id picks the type passed to startBackgroundTask.
 */
package com.welberix.funnystickers.galleryportal;

import android.view.View;

import com.welberix.funnystickers.R;

class TypeButtonClickListener implements View.OnClickListener
{
	final BHBGalleryPortalActivity activity;
	
	TypeButtonClickListener(BHBGalleryPortalActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// disable all types
		activity.imgButton.setEnabled(false);
		activity.pngButton.setEnabled(false);
		activity.mp4Button.setEnabled(false);
		activity.actButton.setEnabled(false);
		
		// Any other id leaves every button disabled and starts nothing.
		switch(v.getId())
		{
		case R.id.IMG_IMG:
			activity.startBackgroundTask("JPG");
			break;
			
		case R.id.PNG_IMG:
			activity.startBackgroundTask("PNG");					
			break;
			
		case R.id.MP4_IMG:
			activity.startBackgroundTask("MP4");			
			break;
			
		case R.id.ACT_IMG:
			activity.startBackgroundTask("ACT");			
			break;
		}
	}
}
