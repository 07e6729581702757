/*
 * Runs when the user confirms deleting a folder from the list. It removes the folder under
 * appRootDir and, for JPG and PNG only, drops it from the cached and stored favorite, hot and list
 * records. It then hides the row and reruns the list activity's onResume to rebuild titles and
 * rescan.
 */
package com.welberix.funnystickers.galleryportal;

import android.content.DialogInterface;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.gallery.GalleryLists;
import com.welberix.funnystickers.gallery.MediaType;
import com.welberix.funnystickers.archive.FileUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteLongClickListener owner;
	private final GalleryItemHolder holder;
	
	DeleteConfirmListener(DeleteLongClickListener owner, GalleryItemHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {

        FileUtils.deleteWithShell(FileUtils.childFile(AppConfig.appRootDir, holder.fileName));

        // owner.owner.owner reaches the ThumbnailLoader through DeleteLongClickListener and
        // ItemClickBinder, and its adapter supplies the type and activity. MP4 and ACT deletions
        // touch no records.
        if (owner.owner.owner.adapter.fileType.equals(GalleryType.JPG)) {
        	GalleryLists.clearFavoriteCache(MediaType.JPG);
        	GalleryLists.clearHotCache(MediaType.JPG);
        	GalleryLists.clearListCache(MediaType.JPG);
        	GalleryLists.removeFavoriteFolder(owner.owner.owner.adapter.activity, holder.fileName, MediaType.JPG);
        	GalleryLists.removeHotFolder(owner.owner.owner.adapter.activity, holder.fileName, MediaType.JPG);
        	GalleryLists.removeListFolder(owner.owner.owner.adapter.activity, holder.fileName, MediaType.JPG);
        } else if (owner.owner.owner.adapter.fileType.equals(GalleryType.PNG)) {
        	GalleryLists.clearFavoriteCache(MediaType.PNG);
        	GalleryLists.clearHotCache(MediaType.PNG);
        	GalleryLists.clearListCache(MediaType.PNG);
        	GalleryLists.removeFavoriteFolder(owner.owner.owner.adapter.activity, holder.fileName, MediaType.PNG);
        	GalleryLists.removeHotFolder(owner.owner.owner.adapter.activity, holder.fileName, MediaType.PNG);
        	GalleryLists.removeListFolder(owner.owner.owner.adapter.activity, holder.fileName, MediaType.PNG);
        }
        
        holder.rowLayout.setVisibility(View.GONE);
        // Assumes the adapter's activity is a BHBGalleryPortalList; any other activity makes this
        // cast throw ClassCastException.
        BHBGalleryPortalList adapterActivity = (BHBGalleryPortalList) owner.owner.owner.adapter.activity;
        adapterActivity.onResume();
    }

}
