/*
 * Click handler for the portal's share button: only the R.id.share view with a non-null
 * selectedFile starts sharing, and any other click is ignored.
 */
package com.welberix.funnystickers.galleryportal;

import android.view.View;

import com.welberix.funnystickers.R;

class ShareClickListener implements View.OnClickListener {
	final BHBGalleryPortal owner;
		
	ShareClickListener(BHBGalleryPortal owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int buttonId = v.getId();
		switch (buttonId) {
		case R.id.share:
			if (owner.selectedFile != null) {
	            owner.shareFile(owner, owner.selectedFile);
			}
			break;
		default:
			break;
		}
		
	}

}
