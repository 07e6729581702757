/*
 * Posted to the activity's handler when an update reports "[NOP]": it empties the list layout when
 * one exists, then calls startDownload.
 */
package com.welberix.funnystickers.qa;

class ClearListRunnable implements Runnable{
	final UpdateResultHandler owner;
	
	ClearListRunnable(UpdateResultHandler owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if(owner.activity.listLayout!=null)
			owner.activity.listLayout.removeAllViews();
		owner.activity.startDownload();
	}
}
