package com.welberix.funnystickers.gallery;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;

import com.welberix.funnystickers.R;

/**
 * Shows the grid selector only while the pending item is in or near the visible range. A
 * selectedPosition of -1 means nothing has been picked.
 */
class ScrollSelectorListener implements
		AbsListView.OnScrollListener {
	final LoadFilesTask loadTask;

	ScrollSelectorListener(final LoadFilesTask l) {
		loadTask = l;
	}

	@Override
	public void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		// hide the selector while the selected item is out of view
		if ((loadTask.gallery.selectedPosition < firstVisibleItem)
				&& (loadTask.gallery.selectedPosition != -1)) {
			loadTask.gallery.gridView
					.setSelector(new ColorDrawable(
							Color.TRANSPARENT));
		}
		else if (loadTask.gallery.selectedPosition > (firstVisibleItem + visibleItemCount)) {
			loadTask.gallery.gridView
					.setSelector(new ColorDrawable(
							Color.TRANSPARENT));
		}
		else {
			// This catch keeps a failed selector update from breaking scrolling.
			try {
				loadTask.gallery.gridView
						.setSelector(R.drawable.gallery_thumb);
			}
			catch (final Exception e) {
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
	}

}
