/*
 * Lets the feedback-form call on the listener be deferred, run wherever a Runnable is accepted.
 */
package com.welberix.funnystickers.option;

/**
 * Runnable that only calls openFeedbackForm on its listener.
 */
class OpenFeedbackFormRunnable implements Runnable {
	final ShowOptionClickListener owner;
	
	OpenFeedbackFormRunnable(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		this.owner.openFeedbackForm();			
	}
	
}
