/*
 * Finishes WXEntryActivity whenever the dialog it is attached to is dismissed, in any way.
 */
package com.welberix.funnystickers.wxapi;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final WXEntryActivity	activity;

	FinishOnDismissListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
