/*
 * Keeps the listener in a final field so the page-opening call waits until this Runnable runs.
 */
package com.welberix.funnystickers.option;

/**
 * Runnable that only calls openFacebookPage on its listener.
 */
class OpenFacebookPageRunnable implements Runnable {
	final ShowOptionClickListener owner;
	
	OpenFacebookPageRunnable(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		this.owner.openFacebookPage();
	}
}
