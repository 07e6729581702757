/*
 * Holds the views of one folder row and fills them for a folder. The constructor looks the views
 * up once and starts with the spinner showing. bind writes the localized name, a count line, a
 * type icon and a thumbnail decoded per GalleryType, then shows the row. ThumbUpdateTask calls
 * bind with real values, while a null thumbnail path makes bind hide the row instead.
 */
package com.welberix.funnystickers.galleryportal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;
import java.util.Locale;

public final class GalleryItemHolder {
	public Activity activity = null;
	private ImageView thumbView = null;
	private ImageView typeIcon = null;
	public TextView nameText = null;
	private TextView countText = null;
	public LinearLayout rowLayout = null;
	public String fileName = null;
	private ProgressBar progressBar = null;
	final PortalListAdapter adapter;
	
	public GalleryItemHolder(PortalListAdapter owner, Activity activity, View view) {
		this.adapter = owner;
		this.thumbView = null;
		this.typeIcon = null;
		this.nameText = null;
		this.countText = null;
		this.rowLayout = null;
		this.fileName = null;
		this.progressBar = null;
		
		AppConfig.createStorageDirs();
    	AppConfig.initialize(activity);

        this.thumbView = (ImageView) view.findViewById(R.id.listthumbpic);
        this.progressBar = (ProgressBar)view.findViewById(R.id.listthumbprogress);
        // The spinner stays until bind receives a decoded bitmap.
        this.progressBar.setVisibility(View.VISIBLE);
        this.typeIcon = (ImageView) view.findViewById(R.id.ga_type_iv);
        this.nameText = (TextView) view.findViewById(R.id.listname);
        
        this.countText = (TextView) view.findViewById(R.id.listcount);
        this.rowLayout = (LinearLayout) view.findViewById(R.id.onelistLL);
        this.activity = activity;
	}
	
	public void bind(int index, String fileName, Integer badgeCount, String thumbPath, GalleryType fileType) {
		String displayName = null;
		// A null or empty name leaves both fileName and the name text as they were, so a reused
		// row keeps its previous folder.
		if (fileName != null && fileName.length() != 0) {
			this.fileName = fileName;
		// Show the localized folder name when one is stored for the current language
		if (fileType.equals(GalleryType.ACT)) {
			// The key is the LNG string resource followed by the folder name; if LNG were "zh",
			// folder "cats" would be read under "zhcats". ACT names come from actAwardPrefs and
			// the others from galleryPrefs, and the raw name is used when no key exists.
			displayName = AppConfig.actAwardPrefs.contains(activity.getString(R.string.LNG) + fileName)
					? AppConfig.actAwardPrefs.getString(activity.getString(R.string.LNG) + fileName, fileName)
					: fileName;
		} else {
			displayName = AppConfig.galleryPrefs.contains(activity.getString(R.string.LNG) + fileName)
					? AppConfig.galleryPrefs.getString(activity.getString(R.string.LNG) + fileName, fileName)
					: fileName;
		}
		nameText.setText(displayName);
			
		}
		
		// badgeCount must be non-null because toString is called on it; MP4 uses its own format
		// string.
		if (fileType.equals(GalleryType.JPG) || fileType.equals(GalleryType.PNG)) {
			countText.setText(String.format(activity.getString(R.string.textView2_Text), badgeCount.toString()));
		} else if (fileType.equals(GalleryType.MP4)) {
			countText.setText(String.format(activity.getString(R.string.textView7_Text), badgeCount.toString()));
		} else if (fileType.equals(GalleryType.ACT)) {
			countText.setText(String.format(activity.getString(R.string.textView2_Text), badgeCount.toString()));
		}
	    
		if (thumbPath == null) {
			rowLayout.setVisibility(View.GONE);
		}
		else {
			thumbView.setBackgroundResource(R.drawable.frame_gallery_thumb);
			
			// Any exception while decoding or setting views is swallowed, leaving the row as far
			// as it had been updated.
			try {
				Bitmap bitmap = null;
				// Images go through FileUtils.decodeSampledFile with 100 and 100, video gets the
				// platform's micro thumbnail, and ACT gets the first bitmap of its sticker pack.
				if (fileType.equals(GalleryType.JPG) || fileType.equals(GalleryType.PNG)) {
					bitmap = FileUtils.decodeSampledFile(thumbPath, 100, 100, true);
				} else if (fileType.equals(GalleryType.MP4)) {
					bitmap = ThumbnailUtils.createVideoThumbnail(
			        		thumbPath, Thumbnails.MICRO_KIND);
				} else if (fileType.equals(GalleryType.ACT)) {
					bitmap = new StickerPack().loadFirstBitmap(new File(thumbPath));
				}

                // The icon follows the path's extension before the type, so an ACT path ending in
                // .png gets the PNG icon. The ACT icon appears only for other extensions, and any
                // other case keeps the previous icon.
                if (thumbPath.toLowerCase(Locale.getDefault()).endsWith(".jpg")) {
                	typeIcon.setImageResource(R.drawable.ga_jpg);
                }
                else if (thumbPath.toLowerCase(Locale.getDefault()).endsWith(".png")) {
                	typeIcon.setImageResource(R.drawable.ga_png);
                }
                else if (thumbPath.toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
                	typeIcon.setImageResource(R.drawable.ga_mp4);
                }
                else if (fileType.equals(GalleryType.ACT)) {
                	typeIcon.setImageResource(R.drawable.ga_act);
                }
				if (bitmap != null) {
					// Marks the bitmap as 160 dpi so drawing scales it against the screen density.
					bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
					thumbView.setImageBitmap(bitmap);
	                this.progressBar.setVisibility(View.GONE);
				} else {
					// Without a bitmap the spinner stays visible, and any image a reused row was
					// showing is cleared.
					thumbView.setImageDrawable(null);
					this.progressBar.setVisibility(View.VISIBLE);
				}
				rowLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}
}
