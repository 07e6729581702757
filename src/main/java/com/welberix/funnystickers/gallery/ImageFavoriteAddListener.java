package com.welberix.funnystickers.gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Dialog handler that puts an image path into the image favorites list and confirms it with a
 * short toast.
 */
class ImageFavoriteAddListener implements DialogInterface.OnClickListener {
	private final String favoriteName;
	private final Context context;

	ImageFavoriteAddListener(final String name, final Context c) {
		favoriteName = name;
		context = c;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// drop the last entry and put the new one at the front
		GalleryLists.imageFavorites.remove(GalleryLists.favoriteLimit
				- 1);
		// The removal runs before this insert, so favoriteLimit - 1 indexes the list as it was before
		// the new entry shifted it.
		GalleryLists.imageFavorites.add(0,
				favoriteName);
		Toast.makeText(context, "成功加入至我的最愛!", Toast.LENGTH_SHORT).show();
	}

}
