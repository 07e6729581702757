/*
 * Posted to the gallery handler; closes the gallery activity without setting any result.
 */
package com.welberix.funnystickers.gallery;

class FinishActivityRunnable implements Runnable {
	final IntentPrepareRunnable copyTask;

	FinishActivityRunnable(final IntentPrepareRunnable ct) {
		copyTask = ct;
	}

	@Override
	public void run() {
		copyTask.gallery.finish();
	}

}
