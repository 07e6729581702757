/*
 * Shared click handler for the gallery option buttons. It disables the buttons, shows the waiting
 * overlay and starts a thread that opens the JPG or PNG gallery; that open step re-enables the
 * buttons when it finishes.
 */
package com.welberix.funnystickers.option;

import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;

class GalleryClickListener implements View.OnClickListener {
		
	final BHBGalleryOptionActivity activity;
	
	GalleryClickListener(BHBGalleryOptionActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Put on the shared editor without a commit; openJpgGallery or openPngGallery commits it
		// together with the type.
		AppConfig.mainPrefsEditor.putBoolean("BHBGalleryList_CLEARTAB", false);
		
		activity.setButtonsEnabled(false);		
		if(v.getId()==R.id.IMG_IMG)
		{
			activity.waitingLayout.setVisibility(View.VISIBLE);
			// A new thread starts only when none is alive, so a second tap during loading launches
			// nothing.
			if(activity.loadThread==null || (activity.loadThread!=null && !activity.loadThread.isAlive()))
			{
				activity.loadThread=new Thread(new OpenJpgTask(this));
				activity.loadThread.start();
			}
		}
		else
		{
			if(v.getId()==R.id.PNG_IMG)
			{
				activity.waitingLayout.setVisibility(View.VISIBLE);
				if(activity.loadThread==null || (activity.loadThread!=null && !activity.loadThread.isAlive()))
				{
					activity.loadThread=new Thread(new OpenPngTask(this));
					activity.loadThread.start();
				}
			}
			else
			{
				if(v.getId()==R.id.ACT_IMG)
				{
					
				}
			}
		}

	}

}
