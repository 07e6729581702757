/*
 * Stores a sort choice off the UI thread, then posts RefreshAfterSortTask to apply it. The id is
 * saved as a string under SORTTYPE, the key that sortAndRefresh and the context menu read.
 */
package com.welberix.funnystickers.showlist;

import com.welberix.funnystickers.AppConfig;

@SuppressWarnings("deprecation")
class SaveSortTypeTask implements Runnable {

	final ShowListActivity activity;
	private final int sortType;

	SaveSortTypeTask(ShowListActivity activity, int sortType) {
		this.activity = activity;
		this.sortType = sortType;
	}

	public void run() {
		AppConfig.mainPrefsEditor.putString("SORTTYPE",
				String.valueOf(sortType));
		AppConfig.mainPrefsEditor.commit();

		activity.handler.post(new RefreshAfterSortTask(this));
	}
}
