/*
 * Adapter over the package-visible rows list of maps, which is filled from outside the class. Each
 * row's thumbnail is stored under zipImageKey and its page number under zipImagePageKey. getView
 * builds a fresh ImageView on every call and ignores convertView. A click saves the row's page in
 * the main preferences under QAPOSITION before starting QAActivity. recycleBitmaps frees every
 * thumbnail and empties rows, so the list must not draw the old rows afterwards.
 */
package com.welberix.funnystickers.qa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welberix.funnystickers.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row per Q&A zip, showing its first page; a tap opens QAActivity at that page.
 */
public class StickerListAdapter extends BaseAdapter {
	final List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
	private final Context context;
	private final QAListActivity activity;

	public StickerListAdapter(Context context, QAListActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = new ImageView(context);
		// Each row has a fixed height of 240 pixels; FIT_CENTER scales the thumbnail to fit inside
		// it without cropping.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 240));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		final HashMap<String, Object> row = rows.get(position);
		view.setImageBitmap((Bitmap) row.get(QAListActivity.zipImageKey));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The cast assumes the page was stored as an Integer. commit writes synchronously,
				// so the value is saved before the activity starts.
				AppConfig.mainPrefsEditor.putInt("QAPOSITION", (Integer) row.get(QAListActivity.zipImagePageKey));
				AppConfig.mainPrefsEditor.commit();
				activity.startActivity(new Intent(activity, QAActivity.class));
			}
		});
		return view;
	}

	/** Frees the thumbnails. */
	public void recycleBitmaps() {
		for (HashMap<String, Object> row : rows) {
			Bitmap bitmap = (Bitmap) row.get(QAListActivity.zipImageKey);
			// Null and already-recycled bitmaps are skipped, so a second call is harmless.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Emptying rows keeps getView from ever handing a recycled bitmap to an ImageView.
		rows.clear();
	}
}
