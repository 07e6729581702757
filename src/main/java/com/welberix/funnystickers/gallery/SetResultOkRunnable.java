/*
 * Reports RESULT_OK with an empty Intent to the outermost activity, checking up to two parent
 * levels (the gallery, its parent or its grandparent), then finishes the gallery.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.content.Intent;

class SetResultOkRunnable implements Runnable {
	final IntentPrepareRunnable copyTask;

	SetResultOkRunnable(final IntentPrepareRunnable ct) {
		copyTask = ct;
	}

	@Override
	public void run() {
		if (copyTask.gallery.getParent() == null) {
			copyTask.gallery.setResult(Activity.RESULT_OK,
					new Intent());
		}
		else if (copyTask.gallery.getParent().getParent() == null) {
			copyTask.gallery.getParent().setResult(
					Activity.RESULT_OK, new Intent());
		}
		else {
			copyTask.gallery.getParent().getParent()
					.setResult(Activity.RESULT_OK, new Intent());
		}
		copyTask.gallery.finish();
	}

}
