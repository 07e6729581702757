/*
 * Listens for the OK button of the incoming-message dialog: it dismisses the dialog it was built
 * with, then finishes the owning WXEntryActivity.
 */
package com.welberix.funnystickers.wxapi;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	private final Dialog	dialog;
	final WXEntryActivity	activity;

	DialogDismissClickListener(WXEntryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}

}
