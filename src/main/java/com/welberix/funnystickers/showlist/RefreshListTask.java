/*
 * Posted to the UI thread after LoadFilesTask finishes. It sorts and refreshes, hides the waiting
 * layout, and restores the orientation saved before the server check.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

class RefreshListTask implements Runnable {

	final LoadFilesTask parent;

	RefreshListTask(LoadFilesTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.activity.sortAndRefresh();
		parent.parent.activity.waitingLayout.setVisibility(View.GONE);
		parent.parent.activity.setRequestedOrientation(ShowListActivity.savedOrientation);
	}
}
