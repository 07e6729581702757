/*
 * Reaches the activity through the preview runnable's callback only when run, then makes its
 * errorView visible.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

class ShowErrorViewRunnable implements Runnable {

	final PreviewRunnable parent;

	ShowErrorViewRunnable(PreviewRunnable previewRunnable) {
		parent = previewRunnable;
	}

	/**
	 * Only shows the error view; nothing is hidden.
	 */
	@Override
	public void run() {
		parent.callback.activity.errorView.setVisibility(View.VISIBLE);
	}
}
