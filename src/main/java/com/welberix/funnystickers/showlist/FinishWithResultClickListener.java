/*
 * Closes the detail screen once the download-complete dialog is confirmed: hides the waiting
 * overlay, sets RESULT_OK so the calling activity can see a download finished, then finishes.
 */
package com.welberix.funnystickers.showlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

class FinishWithResultClickListener implements DialogInterface.OnClickListener {

	final ShowDownloadOkDialogRunnable parent;

	FinishWithResultClickListener(ShowDownloadOkDialogRunnable showDownloadOkDialogRunnable) {
		parent = showDownloadOkDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		/** 回上一頁 **/
		parent.activity.waitingLayout.setVisibility(View.GONE);
		// The result must be set before finish for it to reach the caller.
		parent.activity.setResult(Activity.RESULT_OK);
		parent.activity.finish();
	}
}
