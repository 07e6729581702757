/*
 * Runs on the UI thread and tells the list's adapter that its items changed, so the rows are
 * redrawn.
 */
package com.welberix.funnystickers.gallery;

class NotifyAdapterRunnable implements Runnable {

	final BHBGalleryList list;

	NotifyAdapterRunnable(BHBGalleryList parent) {
		list = parent;
	}

	@Override
	public void run() {
		list.adapter.notifyDataSetChanged();
	}
}
