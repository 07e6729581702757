/*
 * Closes the list activity held by the ListLoadCallback when the load-failure dialog is cancelled
 * instead of confirmed.
 */
package com.welberix.funnystickers.showlist;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	final ListLoadCallback parent;

	FinishOnCancelListener(ListLoadCallback listLoadCallback) {
		parent = listLoadCallback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.activity.finish();
	}
}
