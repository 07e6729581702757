/*
 * Posted to the UI thread after SaveSortTypeTask stores the sort choice. It re-sorts and refreshes
 * the list, then hides the waiting layout.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

class RefreshAfterSortTask implements Runnable {

	final SaveSortTypeTask parent;

	RefreshAfterSortTask(SaveSortTypeTask parent) {
		this.parent = parent;
	}

	public void run() {
		parent.activity.sortAndRefresh();
		parent.activity.waitingLayout.setVisibility(View.GONE);
	}
}
