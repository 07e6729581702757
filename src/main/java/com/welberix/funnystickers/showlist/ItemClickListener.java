/*
 * Handles a tap on a row's enter icon. It saves the adapter's folder, prefix and view type with
 * the sticker's name and shows the waiting layout. It then opens the detail screen from a new
 * thread running OpenDetailTask. Any exception or error is swallowed, so a failed tap does nothing
 * visible.
 */
package com.welberix.funnystickers.showlist;

import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.Sticker;

class ItemClickListener implements View.OnClickListener {

	final ShowListAdapter adapter;
	private final Sticker sticker;

	ItemClickListener(ShowListAdapter adapter, Sticker sticker) {
		this.adapter = adapter;
		this.sticker = sticker;
	}

	@Override
	public void onClick(View v) {
		try {
			AppConfig.saveCommandParams(adapter.folder,
					sticker.name, adapter.prefix, adapter.viewType);
			((ShowListActivity) adapter.activity).waitingLayout.setVisibility(View.VISIBLE);
			// The thread is kept on the adapter, not in the activity's loadThread, so it does not
			// block the list load check in ListCheckCallback.
			adapter.loadThread = new Thread(new OpenDetailTask(this, sticker));
			adapter.loadThread.start();
		} catch (Exception ex) {
		} catch (Error e) {
		}
	}
}
