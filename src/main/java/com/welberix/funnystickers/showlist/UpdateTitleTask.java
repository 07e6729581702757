/*
 * Posted by loadStickers to put the loaded sticker count into the title. It uses the same per-type
 * format strings that initViews fills with "0". Other display types leave the title unchanged. It
 * touches titleView, so it runs through the UI-thread handler.
 */
package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.R;

@SuppressWarnings("deprecation")
class UpdateTitleTask implements Runnable {

	final ShowListActivity activity;
	private final int count;

	UpdateTitleTask(ShowListActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	public void run() {
		if (activity.displayType.equals("img")) {
			activity.titleView.setText(String.format(activity.getString(R.string.justtitle), String.valueOf(count)));
		} else if (activity.displayType.equals("png")) {
			activity.titleView.setText(String.format(activity.getString(R.string.justtitle3), String.valueOf(count)));
		} else if (activity.displayType.equals("vdo")) {
			activity.titleView.setText(String.format(activity.getString(R.string.justtitle2), String.valueOf(count)));
		}
	}
}
