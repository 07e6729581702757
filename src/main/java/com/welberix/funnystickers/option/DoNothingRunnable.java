/*
 * Wraps the listener so its doNothing call can be handed to anything that accepts a Runnable.
 */
package com.welberix.funnystickers.option;

/**
 * Runnable that only calls doNothing on its listener.
 */
class DoNothingRunnable implements Runnable{
	final ShowOptionClickListener owner;
	
	DoNothingRunnable(ShowOptionClickListener listener)
	{
		owner=listener;
	}
	
	@Override
	public void run() {
		this.owner.doNothing();
	}
}
