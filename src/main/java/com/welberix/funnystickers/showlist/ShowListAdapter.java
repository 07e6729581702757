/*
 * Backs the sticker list. It holds Sticker rows in items, inflates one of three row layouts by
 * view type, and binds each row through ShowItemViewHolder. Each row's enter icon gets
 * ItemClickListener or UpdateRequiredClickListener after a version check. The click listeners read
 * folder, prefix and viewType when opening details. The activity calls release() from onStop and
 * onDestroy to free views, bitmaps and stickers.
 */
package com.welberix.funnystickers.showlist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.Sticker;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ShowListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * A raw list of Sticker objects. The activity refills it on the UI thread and sorts it in
	 * sortAndRefresh.
	 */
	public ArrayList items = null;
	public String folder = null;
	public String viewType = null;
	public String prefix = null;
	public Handler handler = null;
	Thread loadThread = null;
	/**
	 * Image views and bitmaps tracked here are released together in release().
	 */
	ArrayList imageViews = new ArrayList();
	ArrayList bitmaps = new ArrayList();
	public Activity activity;

	public ShowListAdapter(Activity activity, String folder, String prefix,
			String viewType) {
		// The adapter sets up storage and AppConfig itself, the same calls the activity makes in
		// onCreate.
		AppConfig.createStorageDirs();
		AppConfig.initialize(activity);
		this.activity = activity;
		this.folder = folder;
		this.prefix = prefix;
		this.viewType = viewType;

		inflater = LayoutInflater.from(activity);

		items = new ArrayList();
	}

	public Sticker getSticker(int index) {
		return (Sticker) items.get(index);
	}

	/**
	 * Images are detached from their views before the bitmaps are recycled, so no view is left
	 * showing a recycled bitmap.
	 */
	public void release() {
		for (int i = 0; i < imageViews.size(); i++) {
			((ImageView) imageViews.get(i)).setImageDrawable(null);
		}
		imageViews.clear();
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = (Bitmap) bitmaps.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.out.println("recycle ");
			}
		}
		bitmaps.clear();
		if (items != null) {
			// Each sticker is cleared before the list is emptied.
			for (Object obj : items) {
				((Sticker) obj).clear();
			}
			items.clear();
		}
		// Only a hint to the runtime after freeing the bitmaps.
		System.gc();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return getSticker(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		View newView = convertView;
		if (items == null) {
			newView = null;
		} else if (index > items.size()) {
			newView = null;
		} else {
			if (newView == null) {
				if (viewType.equals("img")) {
					newView = inflater.inflate(R.layout.oneliststyle1, null);
				} else if (viewType.equals("vdo")) {
					newView = inflater.inflate(R.layout.oneliststyle2, null);
				} else if (viewType.equals("png")) {
					newView = inflater.inflate(R.layout.oneliststyle3, null);
				}
			} else {
				// 已有图层还是得释放
				ImageView iv = (ImageView) newView.findViewById(R.id.listpic);
				// A reused row view first has its old image recycled before the new sticker is
				// bound.
				FileUtils.recycleImageView(iv);
			}
			// A new holder is built on every call, even for a reused view.
			ShowItemViewHolder holder = new ShowItemViewHolder(this, activity, newView);
			// 加载图像资讯
			try {
				Sticker sticker = (Sticker) items.get(index);
				holder.bindItem(sticker, viewType);
				// sticker.flags holds the minimum app version code. For example, flags "12" with
				// app code 11 gets the update prompt instead of opening. A non-numeric value
				// throws, is caught, and the row keeps no listener.
				Integer minVersionCode = Integer.valueOf(sticker.flags);
				if (Integer.valueOf(AppConfig.appVersionCode).intValue() >= minVersionCode
						.intValue()) {
					holder.enterIcon.setOnClickListener(new ItemClickListener(this, sticker));
				} else {
					// 如果要求最小应用程式版号 > 现在的版号， 则要求先更新应用程式
					holder.enterIcon.setOnClickListener(new UpdateRequiredClickListener(this));
				}
			} catch (Exception ex) {
				holder.enterIcon.setOnClickListener(null);
			} catch (Error e) {
			}
		}
		return newView;
	}
}
