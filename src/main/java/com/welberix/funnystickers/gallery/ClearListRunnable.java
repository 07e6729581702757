/*
 * Runs on the UI thread: hides the empty-list message and clears the adapter items without
 * notifying the adapter.
 */
package com.welberix.funnystickers.gallery;

import android.view.View;

class ClearListRunnable implements Runnable {

	final BHBGalleryList list;

	ClearListRunnable(BHBGalleryList parent) {
		list = parent;
	}

	@Override
	public void run() {
		list.emptyText.setVisibility(View.GONE);
		list.adapter.items.clear();
	}

}
