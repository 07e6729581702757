/*
 * Dialog button handler that finishes the detail activity, ignoring which button index was
 * pressed.
 */
package com.welberix.funnystickers.showlist;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	final ShowDetailListActivity activity;

	FinishOnClickListener(ShowDetailListActivity showDetailListActivity) {
		activity = showDetailListActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
