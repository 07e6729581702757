/*
 * Runs on the UI thread: shows the empty-list message matching the list's type and hides the
 * waiting layout. Types other than the four known tags keep the previous text.
 */
package com.welberix.funnystickers.gallery;

import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;

class ShowAlarmRunnable implements Runnable {

	final BHBGalleryList list;

	ShowAlarmRunnable(BHBGalleryList parent) {
		list = parent;
	}

	@Override
	public void run() {
		if (list.type.equals("JPG")
				|| list.type.equals("PNG")) {
			list.emptyText.setText(list.getString(R.string.galleryimgalarm));
		} else if (list.type.equals("MP4")) {
			list.emptyText.setText(list.getString(R.string.galleryvdoalarm));
		} else if (list.type.equals("ACT")) {
			list.emptyText.setText(list.getString(R.string.galleryactalarm));
		}
		// The size is 11 times densityScale divided by dpiScale. For example, when both scales are
		// 2 it stays 11.
		list.emptyText.setTextSize(11f * AppConfig.densityScale
				/ AppConfig.dpiScale);
		list.emptyText.setVisibility(View.VISIBLE);
		list.waitingLayout.setVisibility(View.GONE);
	}
}
