/*
 * Runs on a background thread for one row. It lists the folder's files of the adapter's type and
 * counts them. It then posts a runnable to the adapter's handler that either binds the row or
 * removes it. After that it posts the listener runnable, so the handler runs the binding first. An
 * empty folder or a failed scan removes the row, and otherwise the first listed file becomes the
 * thumbnail.
 */
package com.welberix.funnystickers.gallery;

import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;

class ThumbnailLoader implements Runnable {

	final GalleryAdapter adapter;
	private final File folder;
	private final GalleryItemHolder holder;
	private final int position;

	ThumbnailLoader(GalleryAdapter parent, File list,
			GalleryItemHolder bigHolder, int listPosition) {
		adapter = parent;
		folder = list;
		holder = bigHolder;
		position = listPosition;
	}

	@Override
	public void run() {
		File[] files = null;
		try {
			if (adapter.fileType.equals(FileType.JPG)
					|| adapter.fileType.equals(FileType.IMAGE)) {
				files = FileUtils.listFilesByExtension(folder, false,
						".jpg");
			} else if (adapter.fileType.equals(FileType.PNG)) {
				files = FileUtils.listFilesByExtension(folder, false,
						".png");
			} else if (adapter.fileType.equals(FileType.MP4)) {
				files = FileUtils.listFilesByExtension(folder, false,
						".mp4");
			} else if (adapter.fileType.equals(FileType.ALL)) {
				// ALL lists only .jpg files.
				files = FileUtils.listFilesByExtension(folder, false,
						".jpg");
			} else if (adapter.fileType.equals(FileType.ACT)) {
				// ACT does not list the folder. It copies every adapter item instead, so the
				// thumbnail path is that of the list's first item.
				File[] tfiles = new File[adapter.items.size()];
				files = (File[]) adapter.items.toArray(tfiles);
			}

			if (files == null) {
				adapter.handler.post(new BindEmptyRunnable(this, holder, folder));
			} else {
				Integer count;
				if (adapter.fileType.equals(FileType.ACT)) {
					// For ACT the count is the number of image entries in this item's pack, and it
					// may be null.
					count = new StickerPack().countImageEntries(folder);
				} else {
					count = Integer.valueOf(files.length);
				}

				// A null or zero count removes the row, for example a JPG folder with no .jpg
				// files.
				if (count == null || count.equals(Integer.valueOf(0))) {
					adapter.handler.post(new RemoveEmptyRunnable(this, holder,
							position, folder));
				} else {
					String path = files[0].getPath();

					adapter.handler.post(new BindThumbRunnable(this, holder,
							position, folder, count.intValue(), path));

				}
			}
		} catch (Exception e) {
			// Exceptions remove the row. Errors are swallowed and bind nothing, but the listeners
			// are still posted below.
			adapter.handler.post(new RemoveErrorRunnable(this, holder,
					position, folder));
		} catch (Error e) {
		}

		adapter.handler.post(new BindListenersRunnable(this, holder));
	}
}
