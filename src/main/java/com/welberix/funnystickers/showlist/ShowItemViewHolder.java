/*
 * Holds the views of one list row and fills them from a Sticker. The constructor prepares storage
 * and AppConfig, then looks up each child view once; bindItem then sets image, index, title, count
 * and size text, colours and the new badge. Each of those steps sits in its own try, so a bad
 * value leaves that view as it was and the rest still bind. Loaded bitmaps and their ImageViews
 * are recorded in the adapter's lists. The downloaded and new-version icons come from comparing
 * the revision stored in mainPrefs with the sticker's revision.
 */
package com.welberix.funnystickers.showlist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.Sticker;

import java.io.File;

public final class ShowItemViewHolder {

	/**
	 * Owning adapter; bindItem appends to its imageViews and bitmaps lists.
	 */
	final ShowListAdapter adapter;

	public ImageView picture = null;
	public ImageView downloadedIcon = null;
	public ImageView newVersionIcon = null;
	public ImageView newIcon = null;
	public TextView labelText = null;
	public TextView nameText = null;
	public TextView countText = null;
	public TextView sizeText = null;
	public ImageView enterIcon = null;
	public LinearLayout rowLayout = null;

	public Activity activity = null;

	/**
	 * One single list item.
	 * 
	 * @param adapter
	 *            Owning adapter
	 * @param activity
	 *            Context
	 * @param rowView
	 *            Row view defined in xml
	 */
	public ShowItemViewHolder(ShowListAdapter adapter, Activity activity, View rowView) {
		this.adapter = adapter;
		
		// Runs for each holder constructed, so these AppConfig calls repeat once per row built.
		AppConfig.createStorageDirs();
		AppConfig.initialize(activity);

		// Looked up once here so bindItem reuses the references without searching the row again.
		picture = (ImageView) rowView.findViewById(R.id.listpic);
		nameText = (TextView) rowView.findViewById(R.id.listname);
		countText = (TextView) rowView.findViewById(R.id.listcount);
		sizeText = (TextView) rowView.findViewById(R.id.listsize);
		enterIcon = (ImageView) rowView.findViewById(R.id.listinto);
		downloadedIcon = (ImageView) rowView.findViewById(R.id.listisdownload);
		newVersionIcon = (ImageView) rowView.findViewById(R.id.listisnewversion);
		newIcon = (ImageView) rowView.findViewById(R.id.listisnew);
		rowLayout = (LinearLayout) rowView.findViewById(R.id.onelistLL);
		labelText = (TextView) rowView.findViewById(R.id.listtext);
		this.activity = activity;

	}// End constructor

	/**
	 * Bind one item
	 * 
	 * @param sticker
	 */
	public void bindItem(Sticker sticker, String listType) {
		Bitmap bitmap = null;

		try {
			bitmap = sticker.loadHeadImage(sticker.artist);
			// Drawing a recycled bitmap throws, so only a live one is shown and recorded;
			// otherwise the image is cleared.
			if (bitmap != null && !bitmap.isRecycled()) {
				picture.setImageBitmap(bitmap);
				// The view and bitmap go in as a pair, one entry each per successful load, and
				// binding the same row again adds another pair.
				adapter.imageViews.add(picture);
				adapter.bitmaps.add(bitmap);
			} else {
				picture.setImageDrawable(null);
			}

		} catch (Exception e) {
			picture.setImageDrawable(null);
		} catch (Error e) {
			picture.setImageDrawable(null);
		}

		try {
			labelText.setText(String.valueOf(sticker.index));
		} catch (Exception e) {

		} catch (Error e) {

		}

		try {
			nameText.setText(sticker.title);
		} catch (Exception e) {

		} catch (Error e) {

		}

		try {
			try {
				// listType picks the format string: vdo uses textView7_Text, img and png share
				// textView2_Text, and any other type leaves countText unchanged.
				if (listType.equals("vdo"))
					countText.setText(String.format(activity.getString(R.string.textView7_Text),
							sticker.category));
				else if (listType.equals("img"))
					countText.setText(String.format(activity.getString(R.string.textView2_Text),
							sticker.category));
				else if (listType.equals("png"))
					countText.setText(String.format(activity.getString(R.string.textView2_Text),
							sticker.category));

			} catch (Exception e) {

			}

		} catch (Error e) {

		}

		try {
			// A colour string parseColor cannot read throws IllegalArgumentException, which the
			// catch absorbs, keeping the previous colour.
			countText.setTextColor(Color.parseColor(sticker.note));
		} catch (Exception e) {

		} catch (Error e) {

		}

		try {
			sizeText.setText(String.format(activity.getString(R.string.textView3_Text),
					sticker.thumbnail));
		} catch (Exception e) {

		} catch (Error e) {

		}

		try {
			sizeText.setTextColor(Color.parseColor(sticker.note));
		} catch (Exception e) {

		} catch (Error e) {

		}

		try {
			// The row background reads its colour from sticker.label, while both text colours
			// above use sticker.note.
			rowLayout.setBackgroundColor(Color.parseColor(sticker.label));
		} catch (Exception e) {

		} catch (Error e) {

		}

		try {
			// newFlag "1" shows the new badge and any other value hides it; a null newFlag throws
			// and leaves the badge as it was.
			if (sticker.newFlag.equals("1")) {
				newIcon.setVisibility(View.VISIBLE);
			} else {
				newIcon.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		} catch (Error e) {

		}

		// Revision icons need both the item folder under appRootDir and the downloaded flag;
		// otherwise both icons are hidden.
		if (new File(AppConfig.appRootDir.getPath() + File.separator + sticker.folder).exists()
				&& sticker.downloaded) {

			// A missing preference entry defaults to "1", so an item with no stored revision
			// counts as revision 1; a non-numeric entry throws NumberFormatException, which this
			// method does not catch.
			Integer stored_rev = Integer.valueOf(
					AppConfig.mainPrefs.getString(sticker.folder, Integer.valueOf(1).toString()))
					.intValue();

			// For stored 3 and revision 4, 4 compareTo 3 is positive, so the new-version icon
			// shows and the downloaded icon hides.
			Integer bigrev = Integer.valueOf(sticker.revision);

			if (stored_rev == null) {
				downloadedIcon.setVisibility(View.VISIBLE);
				newVersionIcon.setVisibility(View.GONE);
			} else if (bigrev == null) {
				downloadedIcon.setVisibility(View.VISIBLE);
				newVersionIcon.setVisibility(View.GONE);
			} else if (stored_rev.equals(bigrev)) {
				// these are the same, show downloaded
				downloadedIcon.setVisibility(View.VISIBLE);
				newVersionIcon.setVisibility(View.GONE);
			} else if (bigrev.compareTo(stored_rev) > 0) {
				// server has newer version
				downloadedIcon.setVisibility(View.GONE);
				newVersionIcon.setVisibility(View.VISIBLE);
			} else {
				// not sure what's happening so just show downloaded
				downloadedIcon.setVisibility(View.VISIBLE);
				// Reached when the stored revision is above the sticker's, for example stored 5
				// and revision 4.
				newVersionIcon.setVisibility(View.GONE);
			}
		} else {
			downloadedIcon.setVisibility(View.GONE);
			newVersionIcon.setVisibility(View.GONE);
		}
	}// End bindItem function
}// End class
