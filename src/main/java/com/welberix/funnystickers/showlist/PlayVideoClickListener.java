/*
 * Click handler that starts the video preview by calling showPreview with the kind "vdo".
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

class PlayVideoClickListener implements View.OnClickListener {

	final ShowDetailListActivity activity;

	PlayVideoClickListener(ShowDetailListActivity showDetailListActivity) {
		activity = showDetailListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showPreview("vdo");
	}
}
