/*
 * Finishes the list activity from the load-failure dialog's positive button, reached through the
 * ListLoadCallback that built that dialog.
 */
package com.welberix.funnystickers.showlist;

import android.content.DialogInterface;

class FinishOnErrorClickListener implements DialogInterface.OnClickListener {

	final ListLoadCallback parent;

	FinishOnErrorClickListener(ListLoadCallback listLoadCallback) {
		parent = listLoadCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.finish();
	}
}
