/*
 * Describes one sticker from an archive's tab-separated list and loads its images from that
 * archive. loadFromZip opens the ZIP, keeps it in a static field and reads the list entry line by
 * line into Stickers. Each one gets a 1-based position, a parity and a downloaded flag taken from
 * the app's storage folder. The head and preview loaders later read from that same static ZIP, so
 * they depend on loadFromZip having run. Sorting goes through compareTo using the static sortMode,
 * and toString writes the column order that parse reads.
 */
package com.welberix.funnystickers.archive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.welberix.funnystickers.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Sticker implements Comparable {
	public String name = null;
	/**
	 * Set only through setIndex; loadFromZip fills position instead.
	 */
	public int index = 0;
	/**
	 * 1-based rank among the stickers kept from the list file; skipped lines don't count, and
	 * DEFAULT sorting orders by it.
	 */
	public int position = 0;
	public String title = null;
	public String author = null;
	public String description = null;
	public String category = null;
	public String thumbnail = null;
	public String fileName = null;
	public String artist = null;
	public String folder = null;
	public String label = null;
	public String note = null;
	/**
	 * These defaults remain when a list line has too few columns to supply revision, newFlag or
	 * flags.
	 */
	public String revision = "1";
	public String newFlag = "0";
	public String flags = "31";
	/**
	 * Computed by loadFromZip from the sticker's folder under the app root; UNDOWNLOAD sorting
	 * puts false first.
	 */
	public boolean downloaded = false;
	public Parity parity = null;
	
	public Sticker() {
	}
	
	/**
	 * Each column-count constructor calls AppConfig.createStorageDirs() before storing its fields;
	 * the no-argument constructor used by parse does not.
	 */
	public Sticker(
		String name, String title, String category, 
		String thumbnail, String artist, String fileName
	) {
		AppConfig.createStorageDirs();
		this.name = name;
		this.title = title;
		this.category = category;
		this.thumbnail = thumbnail;
		this.artist = artist;
		this.fileName = fileName;
	}
	
	public Sticker(
		String name, String title, String category, 
		String thumbnail, String artist, String fileName, 
		String folder
	) {
		AppConfig.createStorageDirs();
		this.name = name;
		this.title = title;
		this.category = category;
		this.thumbnail = thumbnail;
		this.artist = artist;
		this.fileName = fileName;
		this.folder = folder;
	}
	
	public Sticker(
			String name, String title, String category, 
			String thumbnail, String artist, String fileName, 
			String folder, String revision
	) {
		AppConfig.createStorageDirs();
		this.name = name;
		this.title = title;
		this.category = category;
		this.thumbnail = thumbnail;
		this.artist = artist;
		this.fileName = fileName;
		this.folder = folder;
		this.revision = revision;
	}
	
	public Sticker(
		String name, String title, String category, 
		String thumbnail, String artist, String fileName, 
		String folder, String revision, String newFlag
	) {
		AppConfig.createStorageDirs();
		this.name = name;
		this.title = title;
		this.category = category;
		this.thumbnail = thumbnail;
		this.artist = artist;
		this.fileName = fileName;
		this.folder = folder;
		this.revision = revision;
		this.newFlag = newFlag;
	}

	/**
	 * Fills fields in column order and stops at the first missing column. For "a\tb\tc", reading
	 * index 3 throws, so name, title and category are set and thumbnail onward stay null.
	 */
	public static Sticker parse(Sticker header, String line) {
		// split drops trailing empty columns, so "a\tb\t\t" yields two fields, not four.
		String[] lineFields = line.split("\t");
		Sticker sticker = new Sticker();
		// Only a line made of tabs alone gives zero fields; an empty line gives one empty field,
		// and so a Sticker with an empty name.
		if ((lineFields == null) || (lineFields.length == 0)) {
			return null;
		}
		try {
			sticker.name = lineFields[0];
			sticker.title = lineFields[1];
			sticker.category = lineFields[2];
			sticker.thumbnail = lineFields[3];
			sticker.artist = lineFields[4];
			sticker.fileName = lineFields[5];
			sticker.folder = lineFields[6];
		} catch (Exception exc) {
		} catch (Error err) {
		}
		// Each optional column has its own try, so a missing one leaves only that field at its
		// default.
		try {
			sticker.revision = lineFields[7];
		} catch (Exception exc) {
		} catch (Error err) {
		}
		try {
			sticker.newFlag = lineFields[8];
		} catch (Exception exc) {
		} catch (Error err) {
		}
		try {
			sticker.flags = lineFields[9];
		} catch (Exception exc) {
		} catch (Error err) {
		}
		return sticker;
	}
	
	/**
	 * Archive opened by the latest loadFromZip and shared by every instance for image loads, so
	 * loading another archive changes where all stickers' images come from.
	 */
	static ZipFile zipFile = null;
	/**
	 * Matched exactly against the entry name, so only a list file at the archive root is found.
	 */
	static String listFileName = "list.tlj01";
	static String headBaseName = "head";
	/**
	 * Image names are built as folder, separator, base name, then this extension; loadFromZip sets
	 * the extensions from its mode.
	 */
	static String imageExtension = ".jpg";
	static String previewBaseName = "preview";
	static String previewExtension = ".jpg";

	/**
	 * Last list built by loadFromZip; it is replaced at the start of each call.
	 */
	static List stickers = null;
	
	/**
	 * Reads list.tlj01 from the archive and returns its entries in file order. Returns null when
	 * the archive can't be read or has no such entry. The ZipFile stays open in the static field
	 * for later image loads, and the one from the previous call is closed. "png" switches both extensions to .png and "vdo" or "img" set .jpg.
	 * Any other mode keeps the extensions from the previous call.
	 */
	@SuppressWarnings("unchecked")
	public static List loadFromZip(
		Activity activity, File zipFile, String mode
	) {
		BufferedReader reader = null;
		InputStream istream = null;
		try {
			// Closing the previous archive first leaves only the newest one serving image loads.
			if (Sticker.zipFile != null) {
				Sticker.zipFile.close();
			}
			Sticker.zipFile = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = Sticker.zipFile.entries();
			// Replaced before reading, so after a failure partway through, the static list holds
			// only the stickers read so far.
			stickers = new ArrayList();
			// A null mode throws here and the method returns null, with the new archive already
			// open.
			if (mode.equals("vdo")) {
				imageExtension = ".jpg";
				previewExtension = ".jpg";
			} else if (mode.equals("img")) {
				imageExtension = ".jpg";
				previewExtension = ".jpg";
			} else if (mode.equals("png")) {
				imageExtension = ".png";
				previewExtension = ".png";
			}
			// Entries are scanned until the list file turns up, and the method returns from inside
			// the loop; an archive without that entry falls through to null.
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				if (!entry.getName().equals(listFileName)) {
					continue;
				}
				istream = Sticker.zipFile.getInputStream(entry);
				// Lines are decoded with the platform default charset.
				reader = new BufferedReader(
					new InputStreamReader(istream)
				);
				int index = 1;
				String line = null;
				while ((line = reader.readLine()) != null) {
					String[] lineFields = line.split("\t");
					Sticker sticker = null;
					// The constructor is chosen by column count. A tenth column is the minimum
					// app versionCode, kept in flags.
					if (lineFields.length == 6) {
						sticker = new Sticker(
								lineFields[0], 
								lineFields[1], 
								lineFields[2], 
								lineFields[3], 
								lineFields[4], 
								lineFields[5]);
					} else if (lineFields.length == 7) {
						sticker = new Sticker(
								lineFields[0], 
								lineFields[1], 
								lineFields[2], 
								lineFields[3], 
								lineFields[4], 
								lineFields[5], 
								lineFields[6]);
					} else if (lineFields.length == 8) {
						sticker = new Sticker(
								lineFields[0], 
								lineFields[1], 
								lineFields[2], 
								lineFields[3], 
								lineFields[4], 
								lineFields[5], 
								lineFields[6], 
								lineFields[7]);
					} else if (lineFields.length >= 9) {
						// Nine or more columns all use this constructor; columns past the tenth
						// are ignored.
						sticker = new Sticker(
								lineFields[0], 
								lineFields[1], 
								lineFields[2], 
								lineFields[3], 
								lineFields[4], 
								lineFields[5], 
								lineFields[6], 
								lineFields[7], 
								lineFields[8]);
						if (lineFields.length >= 10) {
							sticker.flags = lineFields[9];
						}
					}
					// A blank line or one with fewer than six columns holds no sticker.
					if (sticker == null) {
						continue;
					}
					// Parity follows position: the first kept sticker is ODD, the second EVEN, and
					// so on.
					if ((index % 2) == 1) {
						sticker.parity = Parity.ODD;
					} else {
						sticker.parity = Parity.EVEN;
					}
					sticker.position = index;
					// A sticker counts as downloaded when its folder holds at least one non-empty file.
					if ((sticker.folder != null) && (sticker.folder.length() != 0)) {
						try {
							File stickerDir = new File(
								FileUtils.joinPath(AppConfig.appRootDir.getPath(), sticker.folder)
							);
							// If listing the folder later throws, the catch leaves this exists()
							// result as the flag.
							sticker.downloaded = stickerDir.exists();
							if (stickerDir.exists()) {
								File[] files = stickerDir.listFiles();
								// The scan stops at the first file with content. An empty file
								// followed by a 10-byte file gives 0, then 10, and the loop
								// breaks; subdirectories add nothing.
								int totalSize = 0;
								if (files != null) {
									for (File file : files) {
										if (file.isFile()) {
											totalSize += (int) file.length();
										}
										if (totalSize > 0) {
											break;
										}
									}
									if (totalSize == 0) {
										sticker.downloaded = false;
									} else {
										sticker.downloaded = true;
									}
								} else {
									sticker.downloaded = false;
								}
							} else {
								sticker.downloaded = false;
							}
						} catch (Exception exc) {
							
						}
					}
					stickers.add(sticker);
					index++;
				}
				reader.close();
				istream.close();
				return stickers;
			}
		} catch (Exception exc) {
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (istream != null) {
					istream.close();
				}
			} catch (Exception closeExc) {
			}
		}
		return null;
	}
	
	/**
	 * Reads the static sortMode on every call, so it is set before sorting. A null mode, NAME,
	 * SIZE or COUNT treats every pair as equal.
	 */
	public int compareWith(Sticker other) {
		if (sortMode == SortMode.NEW) {
			if (
				(this.newFlag != null) && (other.newFlag != null) && 
				!this.newFlag.equals(other.newFlag) 
			) {
				// A newFlag of "1" ranks first. This "1" against other "0" gives -1, this "0"
				// against other "1" gives 1, and two different flags that aren't "1", such as "2"
				// and "0", compare equal.
				if (!this.newFlag.equals("0") && this.newFlag.equals("1")) {
					return -1;
				} else if (other.newFlag.equals("1")) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return 0;
			}
		} else if (sortMode == SortMode.NAME) {
			return 0;
		} else if (sortMode == SortMode.SIZE) {
			return 0;
		} else if (sortMode == SortMode.UNDOWNLOAD) {
			// Stickers not yet downloaded come before downloaded ones.
			if (this.downloaded != other.downloaded) {
				if (!this.downloaded) {
					return -1;
				} else if (this.downloaded) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return 0;
			}
		} else if (sortMode == SortMode.COUNT) {
			return 0;
		} else if (sortMode == SortMode.DEFAULT) {
			// Ascending position, which is the list file's order as loaded.
			if (this.position != other.position) {
				if (this.position < other.position) {
					return -1;
				} else {
					return 1;
				}
			} else {
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * Shared by every instance; changing it changes all later comparisons.
	 */
	public static SortMode sortMode = SortMode.DEFAULT;
	
	/**
	 * Nulls the text fields and parity only; index, position, note, revision, newFlag, flags and
	 * downloaded keep their values.
	 */
	public void clear() {
		name = null;
		title = null;
		author = null;
		description = null;
		category = null;
		thumbnail = null;
		fileName = null;
		artist = null;
		folder = null;
		label = null;
		parity = null;
	}

	@Override
	public int compareTo(Object obj) {
		// A non-Sticker argument throws ClassCastException from the cast.
		return this.compareWith((Sticker) obj);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Writes the ten columns in the order parse reads them back; a null field becomes the text
	 * "null".
	 */
	@Override
	public String toString() {
		String stickerText = "";
		stickerText = stickerText + name + "\t";
		stickerText = stickerText + title + "\t";
		stickerText = stickerText + category + "\t";
		stickerText = stickerText + thumbnail + "\t";
		stickerText = stickerText + artist + "\t";
		stickerText = stickerText + fileName + "\t";
		stickerText = stickerText + folder + "\t";
		stickerText = stickerText + revision + "\t";
		stickerText = stickerText + newFlag + "\t";
		stickerText = stickerText + flags;
		return stickerText;
	}

	/**
	 * Needs the archive opened by loadFromZip. With no archive, a missing entry or a failed
	 * decode, the result is null. With folder "cats" after a "png" load, the entry looked up is
	 * cats/head.png.
	 */
	public Bitmap loadHeadImage(String folder) {
		Bitmap bmp = null;
		InputStream istream = null;
		try {
			ZipEntry entry = zipFile.getEntry(
					folder + File.separator + headBaseName + imageExtension
			);
			if (entry != null) {
				istream = zipFile.getInputStream(entry);
				bmp = FileUtils.decodeStream(istream);
				istream.close();
				// Marks the bitmap at the baseline density so drawing scales it to the target
				// density.
				bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			}
		} catch (Exception exc) {
			bmp = null;
		}
		return bmp;
	}
	
	/**
	 * Same lookup as loadHeadImage using the preview name, for example cats/preview.jpg after a
	 * "vdo" or "img" load.
	 */
	public Bitmap loadPreviewImage(String folder) {
		Bitmap bmp = null;
		InputStream istream = null;
		try {
			ZipEntry entry = zipFile.getEntry(
					folder + File.separator + previewBaseName + previewExtension
			);
			if (entry != null) {
				istream = zipFile.getInputStream(entry);
				bmp = FileUtils.decodeStream(istream);
				istream.close();
				bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			}
		} catch (Exception exc) {
			bmp = null;
		}
		return bmp;
	}
}
