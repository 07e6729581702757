/*
 * Adds one file to the gallery list's adapter items on the UI thread, then rewrites the list title
 * with the given count using the galleryacttitle format string.
 */
package com.welberix.funnystickers.gallery;

import com.welberix.funnystickers.R;

import java.io.File;

class AddActFileRunnable implements Runnable {

	private final File file;
	private final int count;
	final BHBGalleryList list;

	AddActFileRunnable(BHBGalleryList parent, File listFile, int listCount) {
		list = parent;
		file = listFile;
		count = listCount;
	}

	@Override
	public void run() {
		list.adapter.items.add(file);

		list.titleText.setText(String.format(
				list.getString(R.string.galleryacttitle),
				Integer.valueOf(count)));
	}
}
