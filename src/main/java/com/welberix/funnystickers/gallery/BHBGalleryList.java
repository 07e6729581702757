/*
 * Lists the folders of one media type, or zip files for ACT, for the user to open. onCreate and
 * onResume take type and mode from the intent, turning video MIME types into MP4 and falling back
 * to preferences, and finish when they cannot resolve them. onResume then prepares the shared JPG
 * or PNG list, builds the adapter and titles, and starts a RefreshRunnable thread unless one is
 * still alive. loadFiles scans the storage directory, merges names into a record list, saves it
 * for JPG and PNG, and posts every view change through the handler in order: clear, add entries,
 * notify, hide progress.
 */
package com.welberix.funnystickers.gallery;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.StickerPack;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BHBGalleryList extends ListActivity {
	public ListView listView = null;
	TextView titleText = null;
	private TextView subtitleText = null;
	TextView emptyText = null;
	GalleryAdapter adapter = null;
	String type = null;
	String mode = null;
	RelativeLayout waitingLayout = null;
	/**
	 * Created on the main thread, where Android constructs activities, so posts from loadFiles run
	 * there in the order they were posted.
	 */
	android.os.Handler handler = new android.os.Handler();
	Thread loadThread = null;

	public void loadFiles() {
		try {
			String[] fileNames = null;
			// JPG, PNG and MP4 all list galleryRootDir, and ACT lists redeemDir. For any other type, or
			// an unreadable directory, fileNames is null; the loop then throws and the catch
			// finishes the activity.
			if (type.equals("JPG")) {
				fileNames = AppConfig.galleryRootDir.list();
			} else if (type.equals("PNG")) {
				fileNames = AppConfig.galleryRootDir.list();
			} else if (type.equals("ACT")) {
				fileNames = AppConfig.redeemDir.list();
			} else if (type.equals("MP4")) {
				fileNames = AppConfig.galleryRootDir.list();
			}
			// Numbers the posted entries from 1 in the order they are added.
			int count = 0;
			List<File> folderList = new java.util.ArrayList<File>();
			List<CountRecord> sizeList = null;
			// JPG and PNG reuse the shared GalleryLists list and append only names
			// CountRecord.find does not already hold, so saved folders keep their order; MP4 and
			// ACT start from an empty list on each call.
			if (type.equals("JPG")) {
				sizeList = GalleryLists.jpgList;
			} else if (type.equals("PNG")) {
				sizeList = GalleryLists.pngList;
			}

			if (sizeList == null)
				sizeList = new java.util.ArrayList<CountRecord>();
			// Suffix checks run in order: a name ending _Vdos, _Png or _Pics is kept only for its
			// own type and never reaches the ACT branch, which takes every name no earlier check
			// caught.
			for (String fileName : fileNames) {
				if (fileName.endsWith(".nomedia"))
					continue;
				if (fileName.endsWith(".bg"))
					continue;
				if (fileName.endsWith(".fnt"))
					continue;

				if (fileName.endsWith(".txt")) {
					continue;
				}
				if (fileName.endsWith("_Vdos")) {
					if (type.equals("MP4")) {
						sizeList.add(new CountRecord(fileName, 0));
					}
					continue;
				}
				if (fileName.endsWith("temp")) {
					continue;
				}
				if (fileName.endsWith("_Png")) {
					if (type.equals("PNG")) {
						if (!CountRecord.find(sizeList, fileName)) {
							sizeList.add(new CountRecord(fileName, 0));
						}
					}
					continue;
				}
				if (fileName.endsWith("_Pics")
						|| (AppConfig.newYearPackNames.contains(fileName
								.toLowerCase(Locale.getDefault())))) {
					if (type.equals("JPG")) {
						if (!CountRecord.find(sizeList, fileName)) {
							sizeList.add(new CountRecord(fileName, 0));
						}
					}
					continue;
				}
				if (type.equals("ACT")) {
					sizeList.add(new CountRecord(fileName, 0));
				}
			}
			if (type.equals("JPG")) {
				GalleryLists.saveList(sizeList, FileUtils.childFile(AppConfig.filesDir, GalleryLists.jpgListName + "." + GalleryLists.listExtension).getPath(), false);
			} else if (type.equals("PNG")) {
				GalleryLists.saveList(sizeList, FileUtils.childFile(AppConfig.filesDir, GalleryLists.pngListName + "." + GalleryLists.listExtension).getPath(), false);
			}
			Iterator<CountRecord> iter = sizeList.iterator();
			while (iter.hasNext()) {
				CountRecord c = iter.next();
				if (type.equals("JPG")) {
					folderList.add(FileUtils.childFile(AppConfig.galleryRootDir, c.name));
				} else if (type.equals("PNG")) {
					folderList.add(FileUtils.childFile(AppConfig.galleryRootDir, c.name));
				} else if (type.equals("MP4")) {
					folderList.add(FileUtils.childFile(AppConfig.galleryRootDir, c.name));
				} else if (type.equals("ACT")) {
					folderList.add(FileUtils.childFile(AppConfig.redeemDir, c.name));
				}
			}
			// folderList is never null here; an empty list posts the alarm and returns, so
			// HideProgressRunnable is not posted on this path.
			if (folderList == null || folderList.size() == 0) {
				handler.post(new ShowAlarmRunnable(this));
				return;
			}
			// Posted before any add so the list is cleared first; the handler keeps post order.
			handler.post(new ClearListRunnable(this));
			for (File folder : folderList) {

				if (folder.isDirectory()) {
					File[] fList = null;
					if (type.equals("JPG"))
						fList = FileUtils.listFilesByExtension(folder, false,
								".jpg");
					else if (type.equals("MP4"))
						fList = FileUtils.listFilesByExtension(folder, false,
								".mp4");
					else if (type.equals("PNG")) {
						fList = FileUtils.listFilesByExtension(folder, false,
								".png");
					} else if (type.equals("ACT")) {
					}
					// ACT expects zip files only. A directory under ACT leaves fList null and is
					// skipped.
					if (fList != null && fList.length > 0) {

						int nonEmptySize = 0;
						// Sums file lengths only until one is positive, so sizes 0, 0, 1200 stop
						// at the third file; the long length is cast to int.
						for (File ff : fList) {
							if (ff.isFile())
								nonEmptySize = (int) (nonEmptySize + ff.length());
							if (nonEmptySize > 0) {
								break;
							}
						}
						// Folders holding only empty files are skipped without notifying the adapter
						if (nonEmptySize == 0) {
							continue;
						}
						count++;
						handler.post(new AddFileTitleRunnable(this, folder,
								count));
					}
				} else {
					// Plain files count only for ACT, and only when StickerPack.isZipFile accepts
					// them.
					if (folder.isFile() && type.equals("ACT")) {
						if (StickerPack.isZipFile(folder)) {
							count++;
							handler.post(new AddActFileRunnable(this, folder,
									count));
						}
					}
				}
				// One notify is posted per folder reaching this line, including folders that added
				// nothing; only the empty-file case above skips it through continue.
				handler.post(new NotifyAdapterRunnable(this));
			}
			handler.post(new HideProgressRunnable(this));
		} catch (Exception ex) {
			this.finish();
		}
		catch (Error err)
		{
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only results for request code R.id.onelistLL are handled; an OK result and its data go
		// to the outermost of up to two enclosing activities, then this one finishes.
		if (requestCode == R.id.onelistLL) {
			if (resultCode == RESULT_OK) {
				if (isChild()) {
					if (getParent().isChild()) {
						getParent().getParent().setResult(RESULT_OK, data);
					} else
						getParent().setResult(RESULT_OK, data);
				} else
					setResult(RESULT_OK, data);
				this.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bhbgallerylist);
		AppConfig.createStorageDirs();
		AppConfig.initialize(this);
		final Intent intent = getIntent();
		type = intent.getStringExtra("TYPE");
		mode = intent.getStringExtra("MODE");
		// Video MIME types from the intent map to MP4, so a video request opens the MP4 list.
		if (type != null && (type.equals("video/*") || type.equals("vnd.android.cursor.dir/video"))) {
			type = "MP4";
		}
		if ((type == null) || (type.length() == 0)) {
			this.finish();
		} else {
			new Thread(new SaveListStateRunnable(this)).start();
		}
		

	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		final Intent intent = getIntent();
		type = intent.getStringExtra("TYPE");
		mode = intent.getStringExtra("MODE");
		if (type != null && (type.equals("video/*") || type.equals("vnd.android.cursor.dir/video"))) {
			type = "MP4";
		}
		// A missing type falls back to BHBGalleryList_TYPES and, below, a missing mode to
		// BHBGalleryList_MODES in preferences.
		if ((type == null) || (type.length() == 0))
			type = AppConfig.mainPrefs.getString("BHBGalleryList_TYPES", null);
		if (type == null) {
			finish();
			super.onResume();
			return;
		} else {
			if (type.equals("JPG")) {
				GalleryLists.prepareList(MediaType.JPG);
			} else if (type.equals("PNG")) {
				GalleryLists.prepareList(MediaType.PNG);
			}
			if ((mode == null) || (mode.length() == 0))
				mode = AppConfig.mainPrefs.getString("BHBGalleryList_MODES",
						null);
			if (mode == null) {
				finish();
				super.onResume();
				return;
			} else {
				// Finishes only when the type is none of JPG, PNG, MP4 and the mode is none of
				// FAVORITE, HOT, LIST; type ACT with mode LIST continues, and the setup below
				// still runs after finish.
				if ((!type.equals("JPG")) && (!type.equals("PNG"))
						&& (!type.equals("MP4"))
						&& (!mode.equals("FAVORITE")) && (!mode.equals("HOT"))
						&& (!mode.equals("LIST"))) {
					this.finish();
				}
			}
			// Built once per instance; a type outside the four known ones leaves the adapter null.
			if (adapter == null) {
				if (type.equals("JPG")) {
					adapter = new GalleryAdapter(this, FileType.JPG);
				} else if (type.equals("PNG")) {
					adapter = new GalleryAdapter(this, FileType.PNG);
				} else if (type.equals("ACT")) {
					adapter = new GalleryAdapter(this, FileType.ACT);
				} else if (type.equals("MP4")) {
					adapter = new GalleryAdapter(this, FileType.MP4);
				}
			}
			listView = getListView();
			titleText = (TextView) findViewById(R.id.GalleryListTitle);
			subtitleText = (TextView) findViewById(R.id.GalleryListTitleLine2);
			waitingLayout = (RelativeLayout) findViewById(R.id.waitingRL);
			waitingLayout.setOnTouchListener(new ConsumeTouchListener(this));
			emptyText = (TextView) findViewById(R.id.emptys);
			if (type.equals("JPG")) {
				titleText.setText(String.format(getString(R.string.galleryimgtitle), "0"));
				subtitleText.setText(R.string.galleryimgtitleline2);
				subtitleText.setVisibility(View.VISIBLE);
			} else if (type.equals("PNG")) {
				titleText.setText(String.format(getString(R.string.gallerypngtitle), "0"));
				subtitleText.setText(R.string.galleryimgtitleline2);
				subtitleText.setVisibility(View.VISIBLE);
			} else if (type.equals("ACT")) {
				titleText.setText(String.format(getString(R.string.galleryacttitle), "0"));
				subtitleText.setVisibility(View.GONE);
			} else if (type.equals("MP4")) {
				titleText.setText(String.format(getString(R.string.galleryvdotitle), "0"));
				subtitleText.setText(R.string.galleryvdotitleline2);
				subtitleText.setVisibility(View.VISIBLE);
			}
			listView.setAdapter(adapter);
			// A new load thread starts only if none exists or the last has ended, so resuming
			// during a load does not start a second one.
			if ((loadThread == null)
					|| ((loadThread != null) && (!loadThread.isAlive()))) {
				loadThread = new Thread(new RefreshRunnable(this));
				loadThread.start();
			}
			super.onResume();
		}
	}

}
