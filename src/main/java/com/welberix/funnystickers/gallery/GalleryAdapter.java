/*
 * Backs a list of folder rows, with items holding one File per folder. Each getView call binds a
 * fresh GalleryItemHolder to the row view and starts a thread. That thread counts the folder's
 * files and posts the results back through handler, so all widget updates happen on the thread
 * that built the adapter.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	public ArrayList items = null;
	Activity activity = null;
	private LayoutInflater inflater = null;
	FileType fileType = null;
	public AlertDialog deleteDialog = null;
	/**
	 * Bound to the constructing thread's Looper, so the adapter must be created on the UI thread
	 * for the posted runnables to touch views.
	 */
	Handler handler = new Handler();

	public GalleryAdapter(Activity ativity, FileType type) {
		System.gc();

		items = new ArrayList();
		this.activity = ativity;
		inflater = LayoutInflater.from(this.activity);
		fileType = type;

		// Loads the shared gallery lists once. If load fails, loaded stays false and the next
		// adapter retries.
		if (!GalleryLists.loaded && GalleryLists.load(ativity)) {
			GalleryLists.loaded = true;
		}
	}

	public void clearItems() {
		items.clear();
		items = null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		GalleryItemHolder holder;
		View view;

		// Returns no view for an adapter emptied by clearItems, or for a position past the current
		// end of items.
		if (items == null) {
			return null;
		}

		if (items.size() <= position) {
			return null;
		}

		// A reused row first releases its old thumbnail bitmap before it is bound again.
		if (convertView == null) {
			view = inflater.inflate(R.layout.bhbgalleryoneliststyle, null);
		} else {
			view = convertView;
			ImageView thumbView = (ImageView) view
					.findViewById(R.id.listthumbpic);
			FileUtils.recycleImageView(thumbView);
		}
		holder = new GalleryItemHolder(this, activity, view);

		File file = (File) items.get(position);

		// Listing and counting run off the UI thread. Results return only through posts to
		// handler.
		new Thread(new ThumbnailLoader(this, file, holder, position)).start();

		return view;
	}
}
