/*
 * Opens BHBGalleryPortal for the clicked folder. The name is committed synchronously under
 * folderKey first, because the portal reads it in onResume and finishes when it is missing. The
 * start goes through the parent activity when this one is embedded in one, and the reorder flag
 * brings an existing portal forward.
 */
package com.welberix.funnystickers.galleryportal;

import android.content.Intent;
import android.view.View;

import com.welberix.funnystickers.AppConfig;

class OpenItemClickListener implements View.OnClickListener {
	final ItemClickBinder owner;
	private final GalleryItemHolder holder;
	
	OpenItemClickListener(ItemClickBinder owner, GalleryItemHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {       
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClass(owner.owner.adapter.activity, BHBGalleryPortal.class);
        AppConfig.mainPrefsEditor.putString(PortalListAdapter.folderKey, holder.fileName);
        AppConfig.mainPrefsEditor.commit();
        if (owner.owner.adapter.activity.getParent() == null)
        	owner.owner.adapter.activity.startActivity(intent);
        else 
        	owner.owner.adapter.activity.getParent().startActivity(intent);
    }
}
