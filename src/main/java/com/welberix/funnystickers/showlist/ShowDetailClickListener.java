/*
 * Click handler for the detail activity. It marks the ad as shown and hides the ad layout when
 * that layout exists.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

class ShowDetailClickListener implements View.OnClickListener {

	final ShowDetailListActivity activity;

	ShowDetailClickListener(ShowDetailListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.adShown = true;
		if (activity.adLayout != null) {
			activity.adLayout.setVisibility(View.GONE);
		}
	}
}
