/*
 * On every scroll, shows the selector highlight only while the selected cell is on screen.
 */
package com.welberix.funnystickers.galleryportal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;

import com.welberix.funnystickers.R;

class GalleryScrollListener implements AbsListView.OnScrollListener
{
	final FileLoadTask task;
	
	GalleryScrollListener(FileLoadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){}
	
	@Override
	public void onScroll
	(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// With first 10 and count 6, cells 10 to 15 are visible, so index 16 gets a transparent
		// selector. No selection (-1) fails both tests and gets the drawable.
		if (task.portal.selectionIndex < firstVisibleItem && task.portal.selectionIndex != -1) {
		    task.portal.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}
		else if (task.portal.selectionIndex >= (firstVisibleItem + visibleItemCount)) {
		    task.portal.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}
		else {
			try{
				task.portal.gridView.setSelector(R.drawable.gallery_thumb);
			}
			catch(Exception e) {}
			catch(Error e) {}
		}
	}
	
}
