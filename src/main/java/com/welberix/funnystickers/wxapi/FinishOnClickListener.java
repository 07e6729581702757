/*
 * Dialog button listener that finishes WXEntryActivity whichever button is pressed; the
 * send-failure alert uses it.
 */
package com.welberix.funnystickers.wxapi;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final WXEntryActivity activity;

	FinishOnClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
