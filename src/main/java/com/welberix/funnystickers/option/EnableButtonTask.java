/*
 * Main-thread task that re-enables the download-picture button on the activity reached through the
 * listener's owner, and hides that activity's waiting overlay.
 */
package com.welberix.funnystickers.option;

import android.view.View;

class EnableButtonTask implements Runnable{
	final ShowOptionClickListener owner;
	
	EnableButtonTask(ShowOptionClickListener listener)
	{
		owner=listener;
	}

	@Override
	public void run() {
		owner.owner.dlPicButton.setEnabled(true);
		owner.owner.waitingLayout.setVisibility(View.GONE);
	}
}
