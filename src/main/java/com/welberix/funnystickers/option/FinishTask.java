package com.welberix.funnystickers.option;

/**
 * Runnable that only calls openQAList on its listener.
 */
class FinishTask implements Runnable {
	final ShowOptionClickListener owner;
	
	FinishTask(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		this.owner.openQAList();
	}
	
}
