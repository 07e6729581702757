/*
 * Runs on a worker thread. It deletes duplicate zips, then posts ClearListAfterLoadRunnable so the
 * list is reset on the handler's thread.
 */
package com.welberix.funnystickers.qa;

class LoadListRunnable implements Runnable{
	final UpdateResultHandler owner;
	
	LoadListRunnable(UpdateResultHandler owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.deleteDuplicateZips();
		owner.activity.handler.post(new ClearListAfterLoadRunnable(this));
	}
}
