/*
 * Keeps per-media-type lists in static memory and mirrors each one to a text file. load rebuilds
 * them all from disk, and each changing method edits the in-memory list and then rewrites that
 * list's whole file. favorites, hot and folders map a MediaType to its list, and the *File helpers
 * map it to a file under AppConfig.filesDir. Records are written with toString, one per line;
 * readHot expects three tab-separated fields and readFolders a name with an optional count.
 * readLines and writeLines swallow every exception, so a missing or unreadable file reads as empty
 * and a failed write changes nothing.
 */
package com.welberix.funnystickers.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The galleries' shared lists: favorites (full file paths, newest first, at most favoriteLimit of
 * them), hot records ("folder@file", use count, date of last use, most used first) and the folder
 * lists of the JPG and PNG galleries. Each list is kept in a file under AppConfig.filesDir and
 * written on every change, so it survives a restart.
 */
public class GalleryLists {
	/** Capacity of each favorites list. */
	public static int favoriteLimit = 20;
	/** How many hot records the hot tab shows. */
	public static int hotLimit = 20;
	/**
	 * Base names of the folder-list files; folderFile joins them with listExtension, giving
	 * jpglist.lst or pnglist.lst.
	 */
	public static String jpgListName = "jpglist";
	public static String pngListName = "pnglist";
	public static String listExtension = "lst";
	public static boolean loaded = false;

	public static List<String> imageFavorites = new ArrayList<String>();
	public static List<String> pngFavorites = new ArrayList<String>();
	private static List<String> actFavorites = new ArrayList<String>();
	public static List<ImageRecord> imageHot = new ArrayList<ImageRecord>();
	public static List<ImageRecord> pngHot = new ArrayList<ImageRecord>();
	private static List<ImageRecord> actHot = new ArrayList<ImageRecord>();
	public static List<CountRecord> jpgList = new ArrayList<CountRecord>();
	public static List<CountRecord> pngList = new ArrayList<CountRecord>();
	/**
	 * One slot per MediaType constant, indexed by ordinal.
	 */
	private static String[] currentFolders = new String[MediaType.values().length];

	/** Loads every list from its file. */
	public static boolean load(Context context) {
		// A filesDir set earlier is kept; the context is only used when none has been set.
		if (AppConfig.filesDir == null) {
			AppConfig.filesDir = context.getFilesDir();
		}
		// ACT has no folder list, so prepareList leaves it alone because folders returns null for
		// it.
		for (MediaType type : new MediaType[] { MediaType.JPG, MediaType.PNG, MediaType.ACT }) {
			loadFavorites(type);
			loadHot(type);
			prepareList(type);
		}
		return true;
	}

	/**
	 * Replaces the contents in place instead of swapping the list, so any holder of imageFavorites
	 * or pngFavorites sees the reloaded entries.
	 */
	public static void loadFavorites(MediaType type) {
		List<String> list = favorites(type);
		if (list != null) {
			list.clear();
			list.addAll(readLines(favoritesFile(type)));
		}
	}

	public static void loadHot(MediaType type) {
		List<ImageRecord> list = hot(type);
		if (list != null) {
			list.clear();
			list.addAll(readHot(type));
		}
	}

	/** Reads the folder list of the type from its file. */
	public static void prepareList(MediaType type) {
		List<CountRecord> list = folders(type);
		// Null for ACT and any type other than JPG and PNG.
		if (list != null) {
			list.clear();
			list.addAll(readFolders(type));
		}
	}

	/**
	 * A later call for the same type overwrites the earlier folder.
	 */
	public static void setCurrentFolder(String folder, MediaType type) {
		currentFolders[type.ordinal()] = folder;
	}

	/**
	 * Writes a folder list to path, first dropping the folders that are no longer under the app's
	 * root folder.
	 */
	public static void saveList(List<CountRecord> list, String path, boolean append) {
		// Without appRootDir nothing is pruned and every entry is written.
		if (AppConfig.appRootDir != null) {
			for (Iterator<CountRecord> iter = list.iterator(); iter.hasNext();) {
				// Entry names are taken relative to appRootDir. The iterator's own remove is used
				// because removing through the list during the loop would throw
				// ConcurrentModificationException. The caller's list is changed too.
				if (!FileUtils.childFile(AppConfig.appRootDir, iter.next().name).exists()) {
					iter.remove();
				}
			}
		}
		// With append true the entries go after the file's current lines instead of replacing
		// them.
		writeLines(list, new File(path), append);
	}

	/** Counts one use of "folder@file" and keeps the hot list most used first. */
	public static void recordUse(String key, MediaType type) {
		List<ImageRecord> list = hot(type);
		if (list == null) {
			return;
		}
		// The stamp runs from year to millisecond as 17 digits; Locale.US keeps the digits ASCII
		// whatever the device locale.
		String date = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		int index;
		// find reports its match through the static ImageRecord.foundIndex, so it has to be read
		// right after find, before any other find call.
		if (ImageRecord.find(list, key)) {
			index = ImageRecord.foundIndex;
			ImageRecord record = list.get(index);
			record.count = record.count + 1;
			record.date = date;
		} else {
			// A new key starts at count 1 at the end of the list.
			list.add(new ImageRecord(key, 1, date));
			index = list.size() - 1;
		}
		// Moves the record toward the front while its predecessor has a strictly lower count, so
		// ties keep their older order and a descending list stays descending. For example, with
		// counts [5,3,3,2], bumping index 2 to 4 passes the 3 at index 1, stops behind 5, and
		// gives [5,4,3,2].
		while (index > 0 && list.get(index - 1).count < list.get(index).count) {
			list.add(index - 1, list.remove(index));
			index--;
		}
		// The whole list is rewritten; hotLimit is not applied here.
		writeLines(list, hotFile(type), false);
	}

	/**
	 * Puts path first in the favorites. A full JPG or PNG list asks before the oldest entry makes
	 * room.
	 */
	public static void addFavorite(Activity activity, String path, final MediaType type) {
		List<String> list = favorites(type);
		// A duplicate path only gets a toast; nothing is written.
		if (list.contains(path)) {
			Toast.makeText(activity, "已經在我的最愛中了!", Toast.LENGTH_SHORT).show();
			return;
		}
		// A full ACT list skips the prompt and falls through to the trimming loop below.
		if (list.size() >= favoriteLimit && type != MediaType.ACT) {
			// The Yes button runs a listener built from the path and activity, PNG or image by
			// type; No does nothing.
			DialogInterface.OnClickListener replace = type == MediaType.PNG
					? new PngFavoriteAddListener(path, activity)
					: new ImageFavoriteAddListener(path, activity);
			new AlertDialog.Builder(activity).setTitle(R.string.tips)
					.setMessage("我的最愛已滿，要取代最舊的一張嗎？")
					.setPositiveButton(R.string.yes, replace)
					.setNegativeButton(R.string.no, null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							writeLines(favorites(type), favoritesFile(type), false);
						}
					}).show();
			// Returns at once; nothing here changes the list while the dialog is open.
			return;
		}
		// Only ACT reaches this with a full list. The oldest entries, at the end, are dropped
		// until a slot is free. For example, with a limit of 20 and 20 entries, one removal leaves
		// 19, and adding the path makes 20 again.
		while (list.size() >= favoriteLimit) {
			list.remove(list.size() - 1);
		}
		// Newest first: index 0 always holds the latest addition.
		list.add(0, path);
		writeLines(list, favoritesFile(type), false);
		Toast.makeText(activity, "成功加入至我的最愛!", Toast.LENGTH_SHORT).show();
	}

	public static void removeFavorite(Activity activity, String path, MediaType type) {
		List<String> list = favorites(type);
		// Nothing is written or shown when the path was not in the list.
		if (list.remove(path)) {
			writeLines(list, favoritesFile(type), false);
			Toast.makeText(activity, "已從我的最愛移除!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * These clear only memory; the files stay, so the next load brings the entries back.
	 */
	public static void clearFavoriteCache(MediaType type) {
		favorites(type).clear();
	}

	public static void clearHotCache(MediaType type) {
		hot(type).clear();
	}

	public static void clearListCache(MediaType type) {
		folders(type).clear();
	}

	/** Drops the favorites held in the folder, in the file and in memory. */
	public static void removeFavoriteFolder(Context context, String folder, MediaType type) {
		// Only the folder's last path component is compared, so a folder /a/cats also drops
		// favorites under /b/cats.
		String name = new File(folder).getName();
		// Works from the file rather than memory, then reloads memory from the rewritten file so
		// both agree.
		List<String> list = readLines(favoritesFile(type));
		for (Iterator<String> iter = list.iterator(); iter.hasNext();) {
			File parent = new File(iter.next()).getParentFile();
			if (parent != null && parent.getName().equals(name)) {
				iter.remove();
			}
		}
		writeLines(list, favoritesFile(type), false);
		loadFavorites(type);
	}

	/** Drops the hot records of the folder, in the file and in memory. */
	public static void removeHotFolder(Context context, String folder, MediaType type) {
		// Hot keys are folder@file, so folder /x/cats gives the prefix cats@ and matches every
		// record of that folder.
		String prefix = new File(folder).getName() + "@";
		List<ImageRecord> list = readHot(type);
		for (Iterator<ImageRecord> iter = list.iterator(); iter.hasNext();) {
			if (iter.next().name.startsWith(prefix)) {
				iter.remove();
			}
		}
		writeLines(list, hotFile(type), false);
		loadHot(type);
	}

	/** Drops the folder from the folder list, in the file and in memory. */
	public static void removeListFolder(Context context, String folder, MediaType type) {
		String name = new File(folder).getName();
		List<CountRecord> list = readFolders(type);
		// Only the first record with that name is removed; foundIndex is read straight after find.
		if (CountRecord.find(list, name)) {
			list.remove(CountRecord.foundIndex);
		}
		writeLines(list, folderFile(type), false);
		prepareList(type);
	}

	private static List<String> favorites(MediaType type) {
		// Every type other than PNG and ACT, JPG included, maps to the image lists.
		return type == MediaType.PNG ? pngFavorites : type == MediaType.ACT ? actFavorites : imageFavorites;
	}

	private static List<ImageRecord> hot(MediaType type) {
		return type == MediaType.PNG ? pngHot : type == MediaType.ACT ? actHot : imageHot;
	}

	private static List<CountRecord> folders(MediaType type) {
		return type == MediaType.PNG ? pngList : type == MediaType.JPG ? jpgList : null;
	}

	private static File favoritesFile(MediaType type) {
		// JPG gives favorite_jpg.txt; Locale.US keeps the lowercasing the same on every device
		// locale.
		return FileUtils.childFile(AppConfig.filesDir, "favorite_" + type.name().toLowerCase(Locale.US) + ".txt");
	}

	private static File hotFile(MediaType type) {
		return FileUtils.childFile(AppConfig.filesDir, "hot_" + type.name().toLowerCase(Locale.US) + ".txt");
	}

	private static File folderFile(MediaType type) {
		// Any type but PNG uses the jpglist file.
		return FileUtils.childFile(AppConfig.filesDir, (type == MediaType.PNG ? pngListName : jpgListName) + "." + listExtension);
	}

	private static List<ImageRecord> readHot(MediaType type) {
		List<ImageRecord> records = new ArrayList<ImageRecord>();
		for (String line : readLines(hotFile(type))) {
			String[] fields = line.split("\t");
			if (fields.length == 3) {
				// Lines without exactly three fields are skipped, and a non-numeric count throws
				// NumberFormatException out of readHot.
				records.add(new ImageRecord(fields[0], Integer.valueOf(fields[1]), fields[2]));
			}
		}
		return records;
	}

	private static List<CountRecord> readFolders(MediaType type) {
		List<CountRecord> records = new ArrayList<CountRecord>();
		if (folders(type) != null) {
			for (String line : readLines(folderFile(type))) {
				String[] fields = line.split("\t");
				// A line cats<TAB>7 gives (cats, 7); a line with no tab gives (cats, 0).
				records.add(new CountRecord(fields[0], fields.length > 1 ? Integer.valueOf(fields[1]) : 0));
			}
		}
		return records;
	}

	private static List<String> readLines(File file) {
		List<String> lines = new ArrayList<String>();
		// A null or absent file gives an empty list, which callers treat as no entries.
		if (file == null || !file.exists()) {
			return lines;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					// Blank lines are dropped, so a trailing newline adds no empty entry.
					if (line.length() > 0) {
						lines.add(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
		}
		// After a read error this returns the lines read before it.
		return lines;
	}

	private static void writeLines(List<?> items, File file, boolean append) {
		try {
			// With append false the file is truncated first, so each call replaces the whole
			// stored list.
			FileWriter writer = new FileWriter(file, append);
			try {
				for (Object item : items) {
					writer.write(item + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (Exception e) {
		}
	}
}
