/*
 * On a long press of a gallery row, shows a yes/no dialog asking to delete that folder and stores
 * the dialog on the adapter. The press is left unhandled for ACT adapters and when the row's path
 * is not a directory.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;

class DeleteLongClickListener implements View.OnLongClickListener {

	final BindListenersRunnable parent;
	private final GalleryItemHolder holder;

	DeleteLongClickListener(BindListenersRunnable bindParent,
			GalleryItemHolder bigHolder) {
		parent = bindParent;
		holder = bigHolder;
	}

	@Override
	public boolean onLongClick(View view) {
		boolean bret = false;

		if (parent.loader.adapter.fileType.equals(FileType.ACT)) {
			return bret;
		}

		// holder.path is the bare folder name set by bindItem, so it is resolved against the app
		// root directory.
		if (!FileUtils.isDirectory(FileUtils
				.joinPath(AppConfig.appRootDir.getAbsolutePath(), holder.path))) {
			return bret;
		}

		try {
			Activity activity;
			if (parent.loader.adapter.activity.getParent() == null)
				activity = parent.loader.adapter.activity;
			else {
				activity = parent.loader.adapter.activity.getParent();
			}

			parent.loader.adapter.deleteDialog = new AlertDialog.Builder(
					activity)
					.setCancelable(true)
					.setIcon(R.drawable.icon)
					.setMessage(
							parent.loader.adapter.activity
									.getString(R.string.deletegallery))
					.setOnCancelListener(null)
					.setPositiveButton(R.string.yes,
							new ConfirmDeleteListener(this, holder))
					.setNegativeButton(R.string.no, new CancelDeleteListener(this))
					.show();
			// Returning true consumes the long press so no click follows. Any exception while
			// building the dialog returns false.
			bret = true;
		} catch (Exception e) {
		}
		return bret;
	}
}
