/*
 * Positive button of the delete dialog. It deletes the folder under the app root, clears the
 * favorite, hot and list caches, and removes the folder from the saved lists of the matching media
 * type. Then it hides the row and reloads the hosting screen. The adapter is reached through the
 * listener chain: the delete listener, then the bind runnable, then the loader.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.option.BHBGalleryOptionActivity;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteLongClickListener parent;
	private final GalleryItemHolder holder;

	ConfirmDeleteListener(DeleteLongClickListener bindParent,
			GalleryItemHolder bigHolder) {
		parent = bindParent;
		holder = bigHolder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Uses the enclosing parent activity when there is one, the same choice made when the
		// dialog was built.
		Activity activity;
		if (parent.parent.loader.adapter.activity.getParent() == null)
			activity = parent.parent.loader.adapter.activity;
		else {
			activity = parent.parent.loader.adapter.activity.getParent();
		}

		FileUtils.deleteWithShell(FileUtils.childFile(AppConfig.appRootDir,
				holder.path));

		// ALL, JPG and IMAGE all share the JPG lists. MP4 and ACT update no lists here.
		if (parent.parent.loader.adapter.fileType.equals(FileType.ALL)
				|| parent.parent.loader.adapter.fileType.equals(FileType.JPG)
				|| parent.parent.loader.adapter.fileType.equals(FileType.IMAGE)) {
			GalleryLists.clearFavoriteCache(MediaType.JPG);
			GalleryLists.clearHotCache(MediaType.JPG);
			GalleryLists.clearListCache(MediaType.JPG);

			GalleryLists.removeFavoriteFolder(activity, holder.path, MediaType.JPG);
			GalleryLists.removeHotFolder(activity, holder.path, MediaType.JPG);
			GalleryLists.removeListFolder(activity, holder.path, MediaType.JPG);

		} else if (parent.parent.loader.adapter.fileType.equals(FileType.PNG)) {
			GalleryLists.clearFavoriteCache(MediaType.PNG);
			GalleryLists.clearHotCache(MediaType.PNG);
			GalleryLists.clearListCache(MediaType.PNG);

			GalleryLists.removeFavoriteFolder(activity, holder.path, MediaType.PNG);
			GalleryLists.removeHotFolder(activity, holder.path, MediaType.PNG);
			GalleryLists.removeListFolder(activity, holder.path, MediaType.PNG);
		}

		holder.container.setVisibility(View.GONE);

		// MP4 adapters must be hosted by BHBGalleryOptionActivity and all others by
		// BHBGalleryList, otherwise the cast throws. The reload rebuilds the rows from disk.
		if (parent.parent.loader.adapter.fileType.equals(FileType.MP4)) {
			((BHBGalleryOptionActivity) parent.parent.loader.adapter.activity)
					.onResume();
		} else {
			((BHBGalleryList) parent.parent.loader.adapter.activity)
					.loadFiles();
		}
	}
}
