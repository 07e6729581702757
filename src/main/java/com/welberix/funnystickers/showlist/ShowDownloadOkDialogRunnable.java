/*
 * Shows a non-cancelable download-complete dialog with a check icon unless the activity is
 * finishing; its button goes to FinishWithResultClickListener, which hides the overlay and ends
 * the screen with RESULT_OK.
 */
package com.welberix.funnystickers.showlist;

import android.app.AlertDialog;

import com.welberix.funnystickers.R;

class ShowDownloadOkDialogRunnable implements Runnable {

	final ShowDetailListActivity activity;

	ShowDownloadOkDialogRunnable(ShowDetailListActivity showDetailListActivity) {
		activity = showDetailListActivity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			// With setCancelable(false), back press cannot dismiss it, so the button is the way
			// out.
			new AlertDialog.Builder(activity)
					.setTitle(R.string.tips)
					.setMessage(R.string.downloadOK)
					.setIcon(R.drawable.check)
					.setPositiveButton(activity.getString(R.string.sure),
							new FinishWithResultClickListener(this))
					.setCancelable(false).show();
		}
	}
}
