/*
 * Posted by showNetError, so the network error dialog is built on the thread of the activity's
 * handler.
 */
package com.welberix.funnystickers.option;

import com.welberix.funnystickers.R;

class ShowNetErrorTask implements Runnable {
	
	final ShowOptionActivity activity;
	
	ShowNetErrorTask(ShowOptionActivity activity)
	{
		this.activity=activity;	
	}
	
	public void run() 
	{
		activity.showMessage(R.string.netError1);
	}
}
