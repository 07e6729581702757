/*
 * Holds the listener so the Q&A list opens only when this Runnable is run.
 */
package com.welberix.funnystickers.option;

/**
 * Runnable that only calls openQAList on its listener.
 */
class OpenQAListRunnable implements Runnable {
	final ShowOptionClickListener owner;
	
	OpenQAListRunnable(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		this.owner.openQAList();
	}
	
}
