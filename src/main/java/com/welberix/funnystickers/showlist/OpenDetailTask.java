/*
 * Runs on a worker thread after a row tap. It stores the chosen sticker's text form and the
 * adapter's folder, prefix and view type in the main preferences, then starts
 * ShowDetailListActivity. Exceptions and errors are swallowed, so any failure leaves the waiting
 * layout as it was.
 */
package com.welberix.funnystickers.showlist;

import android.content.Intent;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.Sticker;

@SuppressWarnings("deprecation")
class OpenDetailTask implements Runnable {

	final ItemClickListener parent;
	private final Sticker sticker;

	OpenDetailTask(ItemClickListener parent, Sticker sticker) {
		this.parent = parent;
		this.sticker = sticker;
	}

	public void run() {
		try {
			// 儲存所選項目資訊
			AppConfig.mainPrefsEditor.putString(
					AppConfig.apcInfoPrefsName, sticker
							.toString());
			AppConfig.mainPrefsEditor.putString(
					AppConfig.commandKey,
					parent.adapter.folder);
			AppConfig.mainPrefsEditor.putString(
					AppConfig.filterKey,
					parent.adapter.prefix);
			AppConfig.mainPrefsEditor.putString(
					AppConfig.typeKey,
					parent.adapter.viewType);
			// The commit runs before startActivity, so the values are written ahead of the detail
			// screen opening.
			AppConfig.mainPrefsEditor.commit();
			Intent intent = new Intent();

			// REORDER_TO_FRONT brings an existing detail activity in the task to the front instead
			// of stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(parent.adapter.activity,
					ShowDetailListActivity.class);
			parent.adapter.activity.startActivity(intent);
		} catch (Exception ex) {
		} catch (Error e) {
		}
	}
}
