/*
 * Holds the widgets of one gallery row and fills them in bindItem: a display title looked up in
 * preferences, a formatted count, a type icon, and a thumbnail decoded from a sample file path. A
 * null thumbnail path collapses the whole row. The constructor shows the progress spinner, and
 * bindItem hides it only when a bitmap was decoded. path keeps the raw folder name, which the
 * click and delete listeners rely on.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;
import java.util.Locale;

public final class GalleryItemHolder {
	final GalleryAdapter adapter;
	private ImageView thumbView = null;
	private ImageView typeIcon = null;
	public TextView nameView = null;
	private TextView countView = null;
	public LinearLayout container = null;
	public String path = null;
	private ProgressBar progress = null;
	public Activity activity = null;

	public GalleryItemHolder(GalleryAdapter parent, Activity ativity, View view) {
		adapter = parent;
		thumbView = null;
		typeIcon = null;
		nameView = null;
		countView = null;
		container = null;
		path = null;
		progress = null;

		AppConfig.createStorageDirs();
		AppConfig.initialize(ativity);

		thumbView = (ImageView) view.findViewById(R.id.listthumbpic);
		progress = (ProgressBar) view.findViewById(R.id.listthumbprogress);
		progress.setVisibility(View.VISIBLE);

		typeIcon = (ImageView) view.findViewById(R.id.ga_type_iv);

		nameView = (TextView) view.findViewById(R.id.listname);
		countView = (TextView) view.findViewById(R.id.listcount);
		container = (LinearLayout) view.findViewById(R.id.onelistLL);

		activity = ativity;
	}

	public void bindItem(int position, String title, Integer count,
			String thumb, FileType fileType) {
		// A null or empty title keeps the previous name and path.
		if (title != null && title.length() != 0) {
			path = title;
			if (fileType.equals(FileType.ACT)) {
				// The display name key is the LNG string followed by the folder name. For example,
				// prefix P and folder cats give key Pcats. ACT rows read actAwardPrefs and all
				// others read galleryPrefs. The folder name is kept when the key is absent.
				if (AppConfig.actAwardPrefs
						.contains(activity.getString(R.string.LNG) + title)) {
					title = AppConfig.actAwardPrefs.getString(
							activity.getString(R.string.LNG) + title, title);
				}
			} else {
				if (AppConfig.galleryPrefs
						.contains(activity.getString(R.string.LNG) + title)) {
					title = AppConfig.galleryPrefs.getString(
							activity.getString(R.string.LNG) + title, title);
				}
			}
			nameView.setText(title);
		}

		// Every type except MP4 uses the textView2 count format. MP4 uses textView7.
		if (fileType.equals(FileType.IMAGE)
				|| fileType.equals(FileType.JPG)
				|| fileType.equals(FileType.PNG)) {
			countView.setText(String.format(
					activity.getString(R.string.textView2_Text),
					count.toString()));
		} else if (fileType.equals(FileType.MP4)) {
			countView.setText(String.format(
					activity.getString(R.string.textView7_Text),
					count.toString()));
		} else if (fileType.equals(FileType.ALL)) {
			countView.setText(String.format(
					activity.getString(R.string.textView2_Text),
					count.toString()));
		} else if (fileType.equals(FileType.ACT)) {
			countView.setText(String.format(
					activity.getString(R.string.textView2_Text),
					count.toString()));
		}

		// The loaders pass a null path for empty, unlisted or failed folders, so the row is
		// collapsed.
		if (thumb == null) {
			container.setVisibility(View.GONE);
		} else {
			thumbView.setBackgroundResource(R.drawable.frame_gallery_thumb);

			Bitmap bitmap;
			try {
				bitmap = null;
				// Image types and ALL decode the sample file at a requested 100 by 100. MP4 takes
				// a micro video thumbnail, and ACT loads the pack's first bitmap.
				if (fileType.equals(FileType.IMAGE)
						|| fileType.equals(FileType.JPG)
						|| fileType.equals(FileType.PNG)) {
					bitmap = FileUtils.decodeSampledFile(thumb, 100, 100, true);
				} else if (fileType.equals(FileType.MP4)) {
					bitmap = ThumbnailUtils.createVideoThumbnail(thumb,
							MediaStore.Video.Thumbnails.MICRO_KIND);
				} else if (fileType.equals(FileType.ALL)) {
					bitmap = FileUtils.decodeSampledFile(thumb, 100, 100, true);
				} else if (fileType.equals(FileType.ACT)) {
					StickerPack sp = new StickerPack();
					bitmap = sp.loadFirstBitmap(new File(thumb));
				}

				// The icon follows the path's extension, ignoring case. ACT gets its icon only
				// when the path ends in none of the three extensions.
				if (thumb.toLowerCase(Locale.getDefault()).endsWith(".jpg")) {
					typeIcon.setImageResource(R.drawable.ga_jpg);
				} else if (thumb.toLowerCase(Locale.getDefault()).endsWith(
						".png")) {
					typeIcon.setImageResource(R.drawable.ga_png);
				} else if (thumb.toLowerCase(Locale.getDefault()).endsWith(
						".mp4")) {
					typeIcon.setImageResource(R.drawable.ga_mp4);
				} else if (fileType.equals(FileType.ACT)) {
					typeIcon.setImageResource(R.drawable.ga_act);
				}

				// A null bitmap leaves the spinner showing, but the row is still made visible.
				if (bitmap != null) {
					bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
					thumbView.setImageBitmap(bitmap);
					progress.setVisibility(View.GONE);
				}
				container.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}
}
