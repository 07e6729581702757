/*
 * Opens BHBGallery for the tapped folder, passing the folder name and the adapter type, and
 * records the folder as current in the matching gallery list.
 */
package com.welberix.funnystickers.gallery;

import android.content.Intent;
import android.view.View;

import com.welberix.funnystickers.R;

class OpenGalleryClickListener implements View.OnClickListener {

	final BindListenersRunnable parent;
	private final GalleryItemHolder holder;

	OpenGalleryClickListener(BindListenersRunnable bindParent,
			GalleryItemHolder galleryHolder) {
		parent = bindParent;
		holder = galleryHolder;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// REORDER_TO_FRONT brings an existing BHBGallery instance forward instead of starting
		// another one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(parent.loader.adapter.activity, BHBGallery.class);
		intent.putExtra("FOLDERNAME", holder.path);
		intent.putExtra("TYPE", parent.loader.adapter.fileType.toString()); //$NON-NLS-1$

		// ALL, JPG and IMAGE map to the JPG list. MP4 records no current folder.
		if (parent.loader.adapter.fileType.equals(FileType.ALL)
				|| parent.loader.adapter.fileType.equals(FileType.JPG)
				|| parent.loader.adapter.fileType.equals(FileType.IMAGE)) {
			GalleryLists.setCurrentFolder(holder.path, MediaType.JPG);
		} else if (parent.loader.adapter.fileType.equals(FileType.PNG)) {
			GalleryLists.setCurrentFolder(holder.path, MediaType.PNG);
		} else if (parent.loader.adapter.fileType.equals(FileType.ACT)) {
			GalleryLists.setCurrentFolder(holder.path, MediaType.ACT);
		}

		// The row container id is the request code that BHBInnerGalleryTabhost checks. Inside a
		// tab host the parent starts the activity, so the result returns to that parent.
		if (parent.loader.adapter.activity.getParent() == null)
			parent.loader.adapter.activity.startActivityForResult(intent,
					R.id.onelistLL);
		else {
			parent.loader.adapter.activity.getParent().startActivityForResult(
					intent, R.id.onelistLL);
		}
	}
}
