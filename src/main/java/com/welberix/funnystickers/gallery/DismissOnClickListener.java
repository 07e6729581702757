/*
 * Click handler that sets the gallery's adsDisabled flag and hides the grid ad container if it
 * exists.
 */
package com.welberix.funnystickers.gallery;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {

	final BHBGallery gallery;

	DismissOnClickListener(BHBGallery parent) {
		gallery = parent;
	}

	public void onClick(View v) {
		gallery.adsDisabled = true;
		if (gallery.gridAdContainer != null) {
			gallery.gridAdContainer.setVisibility(View.GONE);
		}

	}
}
