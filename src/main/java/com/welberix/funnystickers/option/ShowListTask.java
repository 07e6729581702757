package com.welberix.funnystickers.option;

/**
 * Runnable that only calls openFacebookPage on its listener.
 */
class ShowListTask implements Runnable {
	final ShowOptionClickListener owner;
	
	ShowListTask(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		this.owner.openFacebookPage();
	}
}
