/*
 * Adds one file to the gallery list's adapter items, then rewrites the title with the given count,
 * picking the title format from the list's type string.
 */
package com.welberix.funnystickers.gallery;

import com.welberix.funnystickers.R;

import java.io.File;

class AddFileTitleRunnable implements Runnable {

	private final File file;
	private final int count;
	final BHBGalleryList list;

	AddFileTitleRunnable(BHBGalleryList parent, File listFile, int listCount) {
		list = parent;
		file = listFile;
		count = listCount;
	}

	@Override
	public void run() {
		list.adapter.items.add(file);

		// The type is matched case-sensitively against four fixed tags. Any other value leaves the
		// title untouched, but the file has already been added.
		if (list.type.equals("JPG")) {
			list.titleText.setText(String.format(
					list.getString(R.string.galleryimgtitle),
					Integer.valueOf(count)));
		} else if (list.type.equals("PNG")) {
			list.titleText.setText(String.format(
					list.getString(R.string.gallerypngtitle),
					Integer.valueOf(count)));
		} else if (list.type.equals("ACT")) {
			list.titleText.setText(String.format(
					list.getString(R.string.galleryacttitle),
					Integer.valueOf(count)));
		} else if (list.type.equals("MP4")) {
			list.titleText.setText(String.format(
					list.getString(R.string.galleryvdotitle),
					Integer.valueOf(count)));
		}
	}

}
