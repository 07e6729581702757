package com.welberix.funnystickers.qa;

import android.graphics.Bitmap;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.ArchiveReader;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Lists the Q&A zips in qaDir in name order, one row each: the zip's path, its first page as
 * thumbnail and the index of that page among the pages of all zips, the way QAActivity lays
 * them out. The rows are handed to the list on the activity's handler.
 */
class LoadStickersRunnable implements Runnable{
	final QAListActivity owner;

	LoadStickersRunnable(QAListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String[] names = AppConfig.qaDir.list();
		if (names == null) {
			return;
		}
		Arrays.sort(names);
		final StickerListAdapter adapter = owner.adapter;
		int firstPage = 0;
		for (String name : names) {
			ArchiveReader reader = new ArchiveReader(new File(AppConfig.qaDir, name));
			int pages = reader.countEntries(".jpg");
			if (pages == 0) {
				continue;
			}
			Bitmap thumbnail = reader.loadBitmap("01.jpg", 256, 256);
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put(QAListActivity.zipPathKey, new File(AppConfig.qaDir, name).getPath());
			row.put(QAListActivity.zipImageKey, thumbnail);
			row.put(QAListActivity.zipImagePageKey, Integer.valueOf(firstPage));
			adapter.rows.add(row);
			firstPage += pages;
		}
		owner.handler.post(new Runnable() {
			public void run() {
				owner.setListAdapter(adapter);
				if (owner.waitingLayout != null) {
					owner.waitingLayout.setVisibility(View.GONE);
				}
			}
		});
	}
}
