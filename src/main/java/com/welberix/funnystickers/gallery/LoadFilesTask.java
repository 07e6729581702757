/*
 * Background loader for the gallery grid. doInBackground builds the files array from the gallery's
 * type and mode: it lists a folder, maps the hot or favorite lists to paths, or reads a sticker
 * pack's entry list, and then publishes the marker "1". onProgressUpdate then runs on the UI
 * thread and either shows a type-specific empty message or refills the grid adapter and wires the
 * grid's listeners; each listener holds this task to reach the gallery. onPostExecute hides the
 * waiting view. The files field is what the background step hands to the UI step.
 */
package com.welberix.funnystickers.gallery;

import android.os.AsyncTask;
import android.view.View;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadFilesTask extends AsyncTask {

	final BHBGallery gallery;
	/**
	 * Written by loadFiles and read by showLoadedFiles; null means no branch matched or the
	 * listing threw an Exception.
	 */
	File[] files = null;

	public LoadFilesTask(final BHBGallery g) {
		gallery = g;
	}

	/**
	 * An unmatched type or mode leaves files null. An Exception publishes no files, so the empty
	 * message shows; an Error skips publishProgress, so the grid is never set up.
	 */
	protected String loadFiles(final String... params) {
		try {
			// IMAGE, JPG and ALL all list .jpg files; a null mode counts as LIST.
			if (gallery.type.equals("IMAGE")
					|| gallery.type.equals("JPG") || gallery.type.equals("ALL")) {
				if (gallery.mode == null
						|| gallery.mode.equals("LIST")) {
					files = FileUtils
							.listFilesByExtension(new File(
									FileUtils
											.joinPath(
													AppConfig.appRootDir
															.getPath(),
													gallery.folderName)),
									false, ".jpg");
				}
				else if (gallery.mode.equals("HOT")) {
					// HOT: at most hotLimit records are sorted newest date first, but the array
					// keeps the full source length, so 30 records with hotLimit 20 leave
					// files[20..29] null, which showLoadedFiles skips.
					final Object[] sources = GalleryLists.imageHot
							.toArray();
					final List sortedFiles = new ArrayList();
					files = new File[sources.length];
					for (int i = 0; i < Math
							.min(GalleryLists.hotLimit,
									sources.length); i++) {
						sortedFiles
								.add((ImageRecord) sources[i]);
					}
					Collections.sort(sortedFiles,
							new DateDescComparator(this));
					for (int i = 0; i < sortedFiles.size(); i++) {
						files[i] = new File(
								FileUtils
										.joinPath(
												AppConfig.appRootDir
														.getPath(),
												((ImageRecord) sortedFiles
														.get(i)).name
														.replace(
																"@",
																File.separator)));
					}
				}
				else if (gallery.mode.equals("FAVORITE")
						&& (GalleryLists.imageFavorites != null)) {
					// Favorites are stored as full paths and are used as they are; a null
					// favorites list matches no branch and leaves files unchanged.
					final Object[] sources = GalleryLists.imageFavorites
							.toArray();
					files = new File[sources.length];
					for (int i = 0; i < sources.length; i++) {
						files[i] = new File(
								(String) sources[i]);
					}
				}
			}
			else if (gallery.type.equals("MP4")) {
				files = FileUtils
						.listFilesByExtension(new File(
								FileUtils
										.joinPath(
												AppConfig.appRootDir
														.getPath(),
												gallery.folderName)),
								false, ".mp4");
			}
			else if (gallery.type.equals("PNG")) {
				if (gallery.mode == null
						|| gallery.mode.equals("LIST")) {
					files = FileUtils
							.listFilesByExtension(new File(
									FileUtils
											.joinPath(
													AppConfig.appRootDir
															.getPath(),
													gallery.folderName)),
									false, ".png");
				}
				else if (gallery.mode.equals("HOT")) {
					// PNG HOT works like the image one but sorts by date ascending, oldest first.
					final Object[] sources = GalleryLists.pngHot
							.toArray();
					final List sortedFiles = new ArrayList();
					files = new File[sources.length];
					for (int i = 0; i < Math
							.min(GalleryLists.hotLimit,
									sources.length); i++) {
						sortedFiles
								.add((ImageRecord) sources[i]);
					}
					Collections.sort(sortedFiles,
							new DateAscComparator(this));
					for (int i = 0; i < sortedFiles.size(); i++) {
						files[i] = new File(
								FileUtils
										.joinPath(
												AppConfig.appRootDir
														.getPath(),
												((ImageRecord) sortedFiles
														.get(i)).name
														.replace(
																"@",
																File.separator)));
					}
				}
				else if (gallery.mode.equals("FAVORITE")
						&& (GalleryLists.pngFavorites != null)) {
					final Object[] sources = GalleryLists.pngFavorites
							.toArray();
					files = new File[sources.length];
					for (int i = 0; i < sources.length; i++) {
						files[i] = new File(
								(String) sources[i]);
					}
				}
			}
			else if (gallery.type.equals("ACT")) {
				// The adapter's folder is set here and reused as the pack location; the entry
				// names become File objects that are not paths on disk.
				gallery.gridAdapter.folder = FileUtils.joinPath(
						AppConfig.redeemDir.getPath(),
						gallery.folderName);
				final StickerPack pack = new StickerPack();
				final String[] filenames = pack
						.readEntryList(new File(
								gallery.gridAdapter.folder));
				files = new File[filenames.length];
				for (int i = 0; i < filenames.length; i++) {
					files[i] = new File(filenames[i]);
				}
			}
			// The single progress marker hands control to showLoadedFiles on the UI thread.
			super.publishProgress(new String[] { "1" });
		}
		catch (final Exception e) {
			// A failed listing shows the empty message.
			files = null;
			super.publishProgress(new String[] { "1" });
		}
		catch (final Error e) {
		}
		// Nothing is returned, so onPostExecute receives null.
		return null;
	}

	protected void onLoadFinished(final String not_used) {
		try {
			// Any failure here is swallowed so super.onPostExecute still runs.
			gallery.waitingLayout.setVisibility(View.GONE);
		}
		catch (final Exception e) {
		}
		catch (final Error e) {
		}
		super.onPostExecute(not_used);
	}

	protected void showLoadedFiles(final String... status) {
		// Only the "1" marker triggers work; the empty-result paths return before
		// super.onProgressUpdate.
		if (status.length >= 1) {
			if (status[0].equals("1")) {
				if ((files == null) || (files.length == 0)) {
					// Image types and ACT use the hot or favorite text in those modes and their
					// own text otherwise; MP4 and any other type always get the video text.
					if (gallery.type.equals("IMAGE")
							|| gallery.type.equals("JPG")
							|| gallery.type.equals("PNG")
							|| gallery.type.equals("ALL")) {
						if ("HOT".equals(gallery.mode)) {
							gallery.emptyText
									.setText(gallery
											.getString(R.string.hotempty));
						}
						else if ("FAVORITE"
								.equals(gallery.mode)) {
							gallery.emptyText
									.setText(gallery
											.getString(R.string.favoriteempty));
						}
						else {
							gallery.emptyText
									.setText(gallery
											.getString(R.string.galleryimgalarm));
						}
					}
					else if (gallery.type.equals("ACT")) {
						if ("HOT".equals(gallery.mode)) {
							gallery.emptyText
									.setText(gallery
											.getString(R.string.hotempty));
						}
						else if ("FAVORITE"
								.equals(gallery.mode)) {
							gallery.emptyText
									.setText(gallery
											.getString(R.string.favoriteempty));
						}
						else {
							gallery.emptyText
									.setText(gallery
											.getString(R.string.galleryactalarm));
						}
					}
					else {
						gallery.emptyText
								.setText(gallery
										.getString(R.string.galleryvdoalarm));
					}
					// Size scales with density over dpi, so densityScale 2 and dpiScale 1 give 22.
					gallery.emptyText
							.setTextSize(AppConfig.densityScale
									* 11.0f / AppConfig.dpiScale);
					gallery.emptyGroup
							.setVisibility(View.VISIBLE);
					gallery.gridView.setVisibility(View.GONE);
					// After this the gallery's gridView is null, so later code reading it must
					// check for null.
					gallery.gridView = null;
					return;
				}
				else {
					gallery.emptyGroup.setVisibility(View.GONE);
					gallery.gridView
							.setVisibility(View.VISIBLE);
					// Old entries, their bitmaps, the selection and the preview are cleared before
					// refilling, so no stale bitmap stays referenced.
					gallery.gridAdapter.files.clear();
					gallery.gridAdapter.recycleBitmaps();
					gallery.selectedFile = null;
					FileUtils
							.recycleImageView(gallery.previewImage);
					System.gc();

					for (final File file : files) {
						// Null slots, such as the unused tail of a HOT array, are skipped.
						if (file != null) {
							// sticker pack entries are paths inside the archive, so they are kept without file checks
							if (file.exists() && file.isFile()
									&& (file.length() > 0)
									|| gallery.type.equals("ACT")) {
								gallery.gridAdapter.files.add(file);
								// A null placeholder for each file keeps bitmaps index-aligned
								// with files.
								gallery.gridAdapter.bitmaps.add(null);
							}
						}
					}

					// Every listed file may fail the checks above, so emptiness is tested again
					// with the same choice of message.
					if (gallery.gridAdapter.files.size() == 0) {
						if (gallery.type.equals("IMAGE")
								|| gallery.type.equals("JPG")
								|| gallery.type
										.equals("PNG")
								|| gallery.type.equals("ALL")) {
							if ("HOT"
									.equals(gallery.mode)) {
								gallery.emptyText
										.setText(gallery
												.getString(R.string.hotempty));
							}
							else if ("FAVORITE"
									.equals(gallery.mode)) {
								gallery.emptyText
										.setText(gallery
												.getString(R.string.favoriteempty));
							}
							else {
								gallery.emptyText
										.setText(gallery
												.getString(R.string.galleryimgalarm));
							}
						}
						else if (gallery.type
								.equals("ACT")) {
							if ("HOT"
									.equals(gallery.mode)) {
								gallery.emptyText
										.setText(gallery
												.getString(R.string.hotempty));
							}
							else if ("FAVORITE"
									.equals(gallery.mode)) {
								gallery.emptyText
										.setText(gallery
												.getString(R.string.favoriteempty));
							}
							else {
								gallery.emptyText
										.setText(gallery
												.getString(R.string.galleryactalarm));
							}
						}
						else {
							gallery.emptyText
									.setText(gallery
											.getString(R.string.galleryvdoalarm));
						}
						gallery.emptyText
								.setTextSize(AppConfig.densityScale
										* 11.0f / AppConfig.dpiScale);
						gallery.emptyGroup
								.setVisibility(View.VISIBLE);
						gallery.gridView.setVisibility(View.GONE);
						gallery.gridView = null;
						return;
					}

					// Listeners and the adapter are attached only when at least one file survived
					// the filter.
					gallery.gridView
							.setOnItemClickListener(new ThumbnailClickListener(
									this));
					gallery.gridView
							.setOnScrollListener(new ScrollSelectorListener(
									this));
					gallery.gridView.setAdapter(gallery.gridAdapter);
					gallery.pickOkButton
							.setOnClickListener(new OpenFileClickListener(
									this));
					gallery.addFavoriteButton
							.setOnClickListener(new AddFavoriteClickListener(
									this));
					gallery.removeFavoriteButton
							.setOnClickListener(new RemoveClickListener(
									this));
					gallery.leftMessageCheckBox
							.setOnCheckedChangeListener(new ToggleVisibilityListener(
									this));
				}
			}
			super.onProgressUpdate(status);
		}
	}

	@Override
	protected Object doInBackground(final Object... params) {
		// loadFiles reads its inputs from the gallery, not from params.
		return loadFiles((String[]) params);
	}

	@Override
	protected void onPostExecute(final Object not_used) {
		onLoadFinished((String) not_used);
	}

	@Override
	protected void onProgressUpdate(final Object... status) {
		showLoadedFiles((String[]) status);
	}

}
