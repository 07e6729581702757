package com.welberix.funnystickers.showlist;

import android.view.View;

class HidePreviewRunnable implements Runnable {

	final PreviewRunnable parent;

	HidePreviewRunnable(PreviewRunnable previewRunnable) {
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
