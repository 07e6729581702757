/*
 * Reports RESULT_OK without an Intent to the gallery, its parent or its grandparent, whichever is
 * outermost within two levels, then finishes the gallery.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;

class SetResultRunnable implements Runnable {
	final IntentPrepareRunnable copyTask;

	SetResultRunnable(final IntentPrepareRunnable ct) {
		copyTask = ct;
	}

	@Override
	public void run() {
		if (copyTask.gallery.getParent() == null) {
			copyTask.gallery.setResult(Activity.RESULT_OK);
		}
		else if (copyTask.gallery.getParent().getParent() == null) {
			copyTask.gallery.getParent().setResult(
					Activity.RESULT_OK);
		}
		else {
			copyTask.gallery.getParent().getParent()
					.setResult(Activity.RESULT_OK);
		}
		copyTask.gallery.finish();
	}

}
