/*
 * Handles taps on the JPG, PNG and MP4 buttons of WXEntryActivity. It disables the tapped button,
 * shows the waiting overlay and runs the matching launch method on a worker thread, which it
 * stores in the activity's workerThread field. The launch method later posts a runnable that
 * enables the button again.
 */
package com.welberix.funnystickers.wxapi;

import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;

class ButtonClickListener implements View.OnClickListener {
	final WXEntryActivity	activity;

	ButtonClickListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This flag is only staged in the shared editor here. It is saved by the commit in
		// launchJpgGallery or launchPngGallery.
		AppConfig.mainPrefsEditor.putBoolean("BHBGalleryList_CLEARTAB", false);
		if (v.getId() == R.id.IMG_IMG) {

			activity.imgButton.setEnabled(false);
			activity.waitingLayout.setVisibility(View.VISIBLE);

			// A thread starts only when none is stored or the last one has ended, so quick
			// repeated taps do not start a second launch.
			if ((activity.workerThread == null) || ((activity.workerThread != null) && (!activity.workerThread.isAlive()))) {

				activity.workerThread = new Thread(new JpgGalleryRunnable(this));
				activity.workerThread.start();
			}

		} else if (v.getId() == R.id.PNG_IMG) {

			activity.pngButton.setEnabled(false);
			activity.waitingLayout.setVisibility(View.VISIBLE);

			if ((activity.workerThread == null) || ((activity.workerThread != null) && (!activity.workerThread.isAlive()))) {

				activity.workerThread = new Thread(new PngGalleryRunnable(this));
				activity.workerThread.start();
			}

		} else if (v.getId() == R.id.MP4_IMG) {

			activity.mp4Button.setEnabled(false);
			activity.waitingLayout.setVisibility(View.VISIBLE);

			if ((activity.workerThread == null) || ((activity.workerThread != null) && (!activity.workerThread.isAlive()))) {

				activity.workerThread = new Thread(new Mp4GalleryRunnable(this));
				activity.workerThread.start();
			}

		}
	}
}
