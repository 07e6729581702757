/*
 * Positive-button handler for OpenFileCallback's failure alert: for kinds img and png it makes the
 * activity's errorView visible, and for other kinds the dialog just closes.
 */
package com.welberix.funnystickers.showlist;

import android.content.DialogInterface;
import android.view.View;

class RetryClickListener implements DialogInterface.OnClickListener {

	final OpenFileCallback parent;

	private final String kind;

	RetryClickListener(OpenFileCallback openFileCallback, String kindStr) {
		parent = openFileCallback;
		kind = kindStr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (kind.equals("img") || kind.equals("png")) {
			parent.parent.activity.errorView.setVisibility(View.VISIBLE);
		}
	}
}
