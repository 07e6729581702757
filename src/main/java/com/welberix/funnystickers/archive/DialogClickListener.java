/*
 * Turns any dialog button click, whichever button it was, into an ActionCallback confirmation; a
 * null callback makes clicks do nothing.
 */
package com.welberix.funnystickers.archive;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

	private final ActionCallback listener;

	DialogClickListener(ActionCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onConfirm();
		}
	}
}
