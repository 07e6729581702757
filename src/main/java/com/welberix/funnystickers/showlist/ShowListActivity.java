/*
 * Lists stickers read from a local archive file, asking a server first whether a newer list
 * exists. onResume rebuilds the views and a fresh adapter, then checkUpdates downloads, asks the
 * server, or loads locally. Each path ends in a worker thread running loadStickers, whose results
 * return through handler posts that sort, refresh and hide waitingLayout. Sort order comes from
 * the SORTTYPE preference, written from the context menu by SaveSortTypeTask. onStop and onDestroy
 * dismiss open dialogs and release the adapter.
 */
package com.welberix.funnystickers.showlist;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.Parity;
import com.welberix.funnystickers.archive.SortMode;
import com.welberix.funnystickers.archive.Sticker;
import com.welberix.funnystickers.update.DownloadTask;
import com.welberix.funnystickers.update.RequestType;
import com.welberix.funnystickers.update.ServerRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class ShowListActivity extends ListActivity {

	/**
	 * MAX_VALUE marks "not yet saved". Only checkUpdates assigns it, and only from the sentinel,
	 * so the first saved orientation is what every callback restores.
	 */
	static int savedOrientation = Integer.MAX_VALUE;
	protected ShowListAdapter adapter = null;
	protected ListView listView = null;
	protected String stickerPrefix = null;
	protected String styleType = null;
	protected String displayType = null;
	/**
	 * Created with the activity on the UI thread, so every post from worker threads and tasks runs
	 * there.
	 */
	Handler handler = new Handler();
	/**
	 * Checked by ListCheckCallback, which starts a second load only when this is null or no longer
	 * alive.
	 */
	Thread loadThread = null;
	Thread sortThread = null;
	/**
	 * Created in initViews. Only the load threads started by ListCheckCallback join it.
	 */
	ThreadGroup threadGroup = null;
	/**
	 * Overlay shown while loading or sorting. Its touches go to ListTouchBlocker, and the posted
	 * refresh tasks hide it again.
	 */
	public RelativeLayout waitingLayout = null;
	TextView titleView = null;
	AlertDialog dialog = null;
	DownloadTask downloader = null;

	/**
	 * Must run before checkUpdates, which relies on stickerPrefix, displayType, waitingLayout and
	 * adapter set here.
	 */
	protected void initViews() {
		// Defaults apply when nothing is stored: "img" folder, "img_" prefix and "img" display
		// type.
		styleType = AppConfig.mainPrefs.getString(AppConfig.commandKey, "img");
		stickerPrefix = AppConfig.mainPrefs.getString(AppConfig.filterKey,
				"img_");
		displayType = AppConfig.mainPrefs.getString(AppConfig.typeKey, "img");
		// Picks one of three list layouts by display type. The same three values choose the title
		// format and the row and style resources elsewhere.
		if (displayType.equals("img")) {
			setContentView(R.layout.liststyle1);
		} else if (displayType.equals("png")) {
			setContentView(R.layout.liststyle3);
		} else if (displayType.equals("vdo")) {
			setContentView(R.layout.liststyle2);
		}
		titleView = (TextView) findViewById(R.id.JustTitle);
		if (displayType.equals("img")) {
			titleView.setText(String.format(getString(R.string.justtitle), "0"));
		} else if (displayType.equals("png")) {
			titleView.setText(String.format(getString(R.string.justtitle3), "0"));
		} else if (displayType.equals("vdo")) {
			titleView.setText(String
					.format(getString(R.string.justtitle2), "0"));
		}
		waitingLayout = (RelativeLayout) findViewById(R.id.waitingRL);
		// The overlay starts hidden. Each load path shows it again before starting its thread.
		waitingLayout.setVisibility(View.GONE);
		waitingLayout.setOnTouchListener(new ListTouchBlocker(this));
		// A new group is made on every call, since onResume calls initViews each time.
		threadGroup = new ThreadGroup("WAITGROUP");
		listView = getListView();
		// Rows are cleared until sortAndRefresh attaches the new adapter after a load.
		listView.setAdapter(null);
		listView.invalidate();
		registerForContextMenu(listView);
		// A new adapter on each resume. A refill posted for an older adapter is skipped by the
		// identity check in loadStickers.
		adapter = new ShowListAdapter(this, styleType, stickerPrefix,
				displayType);
		// The adapter shares the activity's UI-thread handler.
		adapter.handler = handler;
	}

	/**
	 * With no local file matching the prefix, this downloads at once. Otherwise readLocal=false
	 * first asks the server whether the list is newer, and readLocal=true reads the local file
	 * directly. The network paths lock the orientation, and their callbacks restore
	 * savedOrientation.
	 */
	protected void checkUpdates(boolean readLocal) {
		try {
			// 先載入本地資料夾內已有的
			File[] files = FileUtils.listFilesByExtension(AppConfig.filesDir,
					false, stickerPrefix);
			// 本機沒有檔案就直接下載
			if (files == null || files.length == 0) {
				// Saves the pre-lock orientation only once, so a second lock does not overwrite it
				// with an already locked value.
				if (savedOrientation == Integer.MAX_VALUE) {
					savedOrientation = getRequestedOrientation();
				}
				// Orientation stays at FileUtils.getScreenOrientation's result until a callback
				// restores savedOrientation.
				setRequestedOrientation(FileUtils.getScreenOrientation(this));
				// 打開就自動下載
				downloader = new DownloadTask(ShowListActivity.this,
						displayType);
				downloader.handler = handler;
				// On this path the download result goes to ListLoadCallback, not to
				// UpdateResultCallback.
				downloader.listener = new ListLoadCallback(this);
				downloader.execute("");
			} else {
				if (!readLocal) {
					if (savedOrientation == Integer.MAX_VALUE) {
						savedOrientation = getRequestedOrientation();
					}
					setRequestedOrientation(FileUtils
							.getScreenOrientation(this));
					// 檢查網路服務版本是否有更新
					checker = new ServerRequestTask(ShowListActivity.this,
							RequestType.CHECK);
					checker.handler = handler;
					checker.listener = new ListCheckCallback(this, files);
					checker.execute(new String[] {
							"檢查列表版本",
							"正在等候伺服回覆中...",
							files[0].getName(),
							"check"
							});
				} else {
					// 直接讀取本機檔案
					if (files.length > 0) {
						// This path leaves orientation alone. HideWaitTask hides the overlay when
						// FileLoadTask ends.
						waitingLayout.setVisibility(View.VISIBLE);
						// A plain thread outside threadGroup, stored in loadThread so
						// ListCheckCallback sees it as running.
						loadThread = new Thread(new FileLoadTask(this, files));
						loadThread.start();
					}
				}
			}
		} catch (Exception ex) {
		} catch (Error e) {
		}
	}

	/**
	 * Runs on a worker thread. It posts the count to the title, then posts the refill of
	 * adapter.items to the UI thread, unless a newer adapter has replaced this one. A title stored
	 * under R.string.LNG plus the folder is saved when absent and the new title is non-empty. It is replaced when the stored title is empty, or when it differs ignoring case
	 * and the new one is non-empty.
	 */
	protected void loadStickers(File[] files) {
		try {
			// Only the first matching file is read. Every caller passes a non-empty array.
			List<Sticker> list = Sticker.loadFromZip(this, files[0],
					displayType);
			int count = list.size();
			// The count is the size of the whole parsed list, posted before the rows are refilled.
			handler.post(new UpdateTitleTask(this, count));
			// Captured so the posted refill can tell whether initViews replaced the adapter or
			// onStop cleared it in the meantime.
			final ShowListAdapter target = adapter;
			final List<Sticker> loaded = new ArrayList<Sticker>();
			if (adapter != null) {
				for (Sticker sticker : list) {
					try {
						try {
							// 有沒有資料夾名
							if (!AppConfig.galleryPrefs.contains(getString(R.string.LNG) + sticker.folder)) {
								// 沒有要看名字是否 空
								if (sticker.title.length() != 0) {
									// 沒有且沒空就存
									AppConfig.galleryPrefsEditor.putString(getString(R.string.LNG) + sticker.folder, sticker.title);
									AppConfig.galleryPrefsEditor.commit();
								}
							} else {
								// 有表示也要檢查
								String temp = AppConfig.galleryPrefs.getString(getString(R.string.LNG) + sticker.folder, "");
								if (temp.equals("")) {
									// 有標題名,但是是空的,也存現在這個名字
									AppConfig.galleryPrefsEditor.putString(getString(R.string.LNG) + sticker.folder, sticker.title);
									AppConfig.galleryPrefsEditor.commit();
								} else if (!temp.equalsIgnoreCase(sticker.title) && sticker.title.length() != 0) {
									AppConfig.galleryPrefsEditor.putString(getString(R.string.LNG) + sticker.folder, sticker.title);
									AppConfig.galleryPrefsEditor.commit();
								}
							}
						} catch (Exception ex) {
						}
					} catch (Error e) {
					}
					// 記錄每一個的版本號
					if (!AppConfig.mainPrefs.contains(sticker.folder)) {
						// 沒有就加上去
						AppConfig.mainPrefsEditor.putString(sticker.folder, sticker.revision);
						// This write happens only for a folder with no stored value, so an
						// existing revision is never overwritten here.
						AppConfig.mainPrefsEditor.commit();
					}
					// 加到List上
					if (adapter != null) {
						// adapter is re-read on each pass. If onStop clears it mid-loop, the loop
						// stops and the posted refill is skipped by its null check.
						loaded.add(sticker);
					} else {
						break;
					}
				}
				// The old rows are cleared and refilled on the UI thread, ahead of the refresh posted
				// after this load.
				handler.post(() -> {
					// items is only changed on the UI thread, where getView also reads it.
					if (adapter != null && adapter == target) {
						adapter.items.clear();
						adapter.items.addAll(loaded);
						adapter.notifyDataSetChanged();
					}
				});
			}
		} catch (Exception ex) {
		} catch (Error e) {
		}
	}
	
	/**
	 * Runs on the UI thread from the posted tasks. It sorts items by the stored SORTTYPE, stamps
	 * each with odd or even style strings and a 1-based index, then attaches the adapter to the
	 * list.
	 */
	final void sortAndRefresh() {
		// An empty or missing list returns before setAdapter. Right after initViews, the list view
		// then keeps no adapter.
		if (adapter == null || adapter.items == null || adapter.items.size() == 0) {
			return;
		}
		// 排序
		String sortType = AppConfig.mainPrefs.getString(
				"SORTTYPE", "0");
		// The mode goes into a static field on Sticker before the natural-order sort below. A
		// value outside "0" to "5" keeps whichever mode was set last.
		if (sortType.equals("0")) {
			Sticker.sortMode = SortMode.DEFAULT;
		} else if (sortType.equals("1")) {
			Sticker.sortMode = SortMode.NEW;
		} else if (sortType.equals("2")) {
			Sticker.sortMode = SortMode.UNDOWNLOAD;
		} else if (sortType.equals("3")) {
			// 按名称
			Sticker.sortMode = SortMode.NAME;
		} else if (sortType.equals("4")) {
			// 按大小
			Sticker.sortMode = SortMode.SIZE;
		} else if (sortType.equals("5")) {
			// 按数量
			Sticker.sortMode = SortMode.COUNT;
		}
		// items is sorted in place, so the adapter's rows follow the new order.
		Collections.sort(adapter.items);
		// The counter is 1-based. For three items A, B and C, A gets ODD and index 1, B gets EVEN
		// and index 2, and C gets ODD and index 3.
		for (int i = 1; i <= adapter.items.size(); i++) {
			Sticker s = (Sticker) adapter.items.get(i - 1);
			// 依序號交替套用單數與雙數樣式
			if (i % 2 == 1) {
				s.parity = Parity.ODD;
			} else {
				s.parity = Parity.EVEN;
			}
			// Label and note strings are chosen per display type. Any type other than the three
			// leaves them unset.
			if (s.parity == Parity.ODD) {
				if (displayType.equals("vdo")) {
					s.setLabel(getString(R.drawable.oddbgstyle2));
					s.setNote(getString(R.drawable.oddwordstyle2));
				} else if (displayType.equals("img")) {
					s.setLabel(getString(R.drawable.oddbgstyle1));
					s.setNote(getString(R.drawable.oddwordstyle1));
				} else if (displayType.equals("png")) {
					s.setLabel(getString(R.drawable.oddbgstyle3));
					s.setNote(getString(R.drawable.oddwordstyle3));
				}
			} else {
				if (displayType.equals("vdo")) {
					s.setLabel(getString(R.drawable.evenbgstyle2));
					s.setNote(getString(R.drawable.evenwordstyle2));
				} else if (displayType.equals("img")) {
					s.setLabel(getString(R.drawable.evenbgstyle1));
					s.setNote(getString(R.drawable.evenwordstyle1));
				} else if (displayType.equals("png")) {
					s.setLabel(getString(R.drawable.evenbgstyle3));
					s.setNote(getString(R.drawable.evenwordstyle3));
				}
			}
			s.setIndex(i);
			adapter.items.set(i - 1, s);
		}
		// Attaching here is what first shows the rows after initViews cleared the list view.
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// 排序結束
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Storage directories and AppConfig are set up before onResume reads any preference.
		super.onCreate(savedInstanceState);
		AppConfig.createStorageDirs();
		AppConfig.initialize(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.order);
		String s = AppConfig.mainPrefs.getString(
				"SORTTYPE", "0");
		// The menu offers three of the six sort types that sortAndRefresh handles, and the stored
		// one is checked.
		menu.add(0, 0, 0, getString(R.string.orderbydefault)).setChecked(
				s.equals("0"));
		menu.add(0, 1, 0, getString(R.string.orderbynew)).setChecked(
				s.equals("1"));
		menu.add(0, 2, 0, getString(R.string.orderbyundownload)).setChecked(
				s.equals("2"));
		// The group is exclusive, so only one sort option shows as checked.
		menu.setGroupCheckable(0, true, true);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu item id is stored directly as the sort type. For example, choosing id 1 stores
		// "1", which maps to SortMode.NEW.
		final int id = item.getItemId();
		// The overlay stays up until RefreshAfterSortTask hides it.
		waitingLayout.setVisibility(View.VISIBLE);
		sortThread = new Thread(new SaveSortTypeTask(this, id));
		sortThread.start();
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, getString(R.string.reload));
		menu.getItem(0).setIcon(R.drawable.refresh32);
		menu.add(0, 1, 0, getString(R.string.order));
		menu.getItem(1).setIcon(R.drawable.order32);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		switch (id) {
			case 0:
				// Reload reads the local file without the server check. If no local file matches,
				// checkUpdates still downloads.
				checkUpdates(true);
				break;
			case 1:
				// Opens the context menu registered on listView in initViews.
				listView.showContextMenu();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning true without calling super keeps the menu shown on every open.
		return true;
	}

	@Override
	protected void onResume() {
		// The views and adapter are rebuilt on every resume, then a server check runs with
		// readLocal false.
		initViews();
		checkUpdates(false);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Open dialogs are dismissed and their references cleared, so none stays attached after
		// the activity stops.
		if (checker != null) {
			if (checker.alertDialog != null) {
				try {
					checker.alertDialog.dismiss();
					checker.alertDialog = null;
				} catch (Exception ex) {
				} catch (Error e) {
				}
			}
		}
		if (dialog != null) {
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		// 關閉下載進度條
		if (downloader != null && downloader.progressDialog != null) {
			try {
				downloader.progressDialog.dismiss();
				downloader.progressDialog = null;
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		// 釋放
		if (adapter != null) {
			// Release recycles bitmaps and clears the stickers. Nulling the adapter also stops a
			// running loadStickers loop.
			adapter.release();
			adapter = null;
		}
		// Only the references are dropped; running threads are not interrupted. With loadThread
		// null, ListCheckCallback may start a new load.
		loadThread = null;
		sortThread = null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Each dismissal has its own catch, so one failure does not skip the others.
		try {
			if (downloader != null && downloader.progressDialog != null) {
				try {
					downloader.progressDialog.dismiss();
					downloader.progressDialog = null;
				} catch (Exception e) {
				} catch (Error e) {
				}
			}
			if (dialog != null) {
				try {
					dialog.dismiss();
					dialog = null;
				} catch (Exception e) {
				} catch (Error e) {
				}
			}
			if (adapter != null) {
				adapter.release();
				adapter = null;
			}
		} catch (Exception ex) {
		} catch (Error e) {
		} finally {
			// The finally block makes super.onDestroy run even if cleanup throws.
			super.onDestroy();
		}
	}

	/**
	 * The server version check. onStop dismisses its alert dialog.
	 */
	private ServerRequestTask checker = null;
}
