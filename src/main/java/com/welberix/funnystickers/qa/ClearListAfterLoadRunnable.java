/*
 * Runs on the activity's handler once LoadListRunnable has deleted duplicate zips: it empties the
 * list layout when one exists, then calls startDownload.
 */
package com.welberix.funnystickers.qa;

class ClearListAfterLoadRunnable implements Runnable{
	final LoadListRunnable owner;
	
	ClearListAfterLoadRunnable(LoadListRunnable owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if(owner.owner.activity.listLayout!=null)
			owner.owner.activity.listLayout.removeAllViews();
		owner.owner.activity.startDownload();
	}
}
