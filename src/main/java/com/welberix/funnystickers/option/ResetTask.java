package com.welberix.funnystickers.option;

/**
 * Runnable that only calls doNothing on its listener.
 */
class ResetTask implements Runnable{
	final ShowOptionClickListener owner;
	
	ResetTask(ShowOptionClickListener listener)
	{
		owner=listener;
	}
	
	@Override
	public void run() {
		this.owner.doNothing();
	}
}
