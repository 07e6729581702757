/*
 * Hides the list's waiting layout on the UI thread once loading has finished.
 */
package com.welberix.funnystickers.gallery;

import android.view.View;

class HideProgressRunnable implements Runnable {

	final BHBGalleryList list;

	HideProgressRunnable(BHBGalleryList parent) {
		list = parent;
	}

	@Override
	public void run() {
		list.waitingLayout.setVisibility(View.GONE);
	}
}
