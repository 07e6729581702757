/*
 * Posted to the UI thread once a local load finishes. It sorts and refreshes the list, then hides
 * the waiting layout.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

class HideWaitTask implements Runnable {

	final FileLoadTask parent;

	HideWaitTask(FileLoadTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.sortAndRefresh();
		parent.activity.waitingLayout.setVisibility(View.GONE);
	}
}
