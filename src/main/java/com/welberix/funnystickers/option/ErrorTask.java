package com.welberix.funnystickers.option;

/**
 * Runnable that only calls openFeedbackForm on its listener.
 */
class ErrorTask implements Runnable {
	final ShowOptionClickListener owner;
	
	ErrorTask(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		this.owner.openFeedbackForm();			
	}
	
}
