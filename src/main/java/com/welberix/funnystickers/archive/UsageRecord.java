/*
 * Keeps two kinds of persisted state: per-sticker usage counts and a cycling app counter. The
 * counts live in a HashMap keyed "folder@file" with Integer values. recordUsage loads that map
 * from stickerCountFile through parseRecords, bumps one key and saves it back. The counter in
 * appCountFile is read by readCounter and stepped by advanceCounter, which reports when a cycle
 * ends.
 */
package com.welberix.funnystickers.archive;

import com.welberix.funnystickers.AppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class UsageRecord {
	public String folderName = null;
	public String countText = null;
	public String fileName = null;
	
	/**
	 * Counter value that ends a cycle, and the value used when the counter file can't be parsed.
	 */
	public static final Integer DEFAULT_COUNT = 3;
	
	public UsageRecord() {
		folderName = null;
		countText = null;
		fileName = null;
	}
	
	/**
	 * Renders the map as lines "folder@file\tcount", leaving out counts of zero or less and keys
	 * that don't split into exactly two parts at "@". Line order follows HashMap iteration.
	 */
	public static String buildRecordText(HashMap records) {
		String line = "";
		for (String key : (Set<String>) records.keySet()) {
			UsageRecord record = new UsageRecord();
			if ((Integer) records.get(key) > 0) {
				record.countText = String.valueOf(records.get(key));
				String[] keyFields = key.split("@");
				if (keyFields.length == 2) {
					record.folderName = keyFields[0];
					record.fileName = keyFields[1];
					line = line + record.toString() + "\n";
				}
			}
		}
		return line;
	}
	
	public static boolean recordUsage(File file) {
		boolean success = false;
		try {
			HashMap records = UsageRecord.loadRecords();
			String currentFileName = file.getName();
			String currentFolderName = file.getParentFile().getName();
			String recordKey = currentFolderName + "@" + currentFileName;
			if (!records.containsKey(recordKey)) {
				records.put(recordKey, 1);
			} else {
				records.put(recordKey, (Integer) records.get(recordKey) + 1);
			}
			success = saveRecords(records);
		} catch (Exception exc) {
			success = false;
		} catch (Error err) {
			success = false;
		}
		return success;
	}
	
	/**
	 * A null text writes nothing and returns false.
	 */
	public static boolean saveText(String countText) {
		boolean success = false;
		if (countText != null) {
			success = FileUtils.writeText(
					countText, 
					AppConfig.appCountFile.getPath(), 
					false);
		}
		return success;
	}
	
	/**
	 * A line is kept only if its second tab column parses as an int and its first splits into
	 * exactly two parts at "@"; for a duplicate key the later line wins.
	 */
	private static HashMap parseRecords(String recordText) {
		HashMap records = new HashMap();
		UsageRecord record = null;
		if ((recordText == null) || (recordText.length() == 0)) {
			return records;
		}
		String[] lines = recordText.split("\n");
		for (String line : lines) {
			record = new UsageRecord();
			String[] lineFields = line.split("\t");
			if (lineFields.length >= 2) {
				try {
					// Parsed before assigning, so a non-numeric count leaves countText null and
					// isValid rejects the line.
					Integer.parseInt(lineFields[1]);
					record.countText = lineFields[1];
					String[] keyFields = lineFields[0].split("@");
					if (keyFields.length == 2) {
						record.folderName = keyFields[0];
						record.fileName = keyFields[1];
					}
				} catch (Exception exc) {
				} catch (Error err) {
				}
				if (record.isValid()) {
					records.put(record.key(), record.count());
				}
			}
		}
		return records;
	}
	
	private static boolean saveRecords(HashMap records) {
		boolean success = false;
		if (records != null) {
			success = FileUtils.writeMap(
					records, AppConfig.stickerCountFile.getPath(), false);
		}
		return success;
	}

	/**
	 * Also returns false when no file exists.
	 */
	public static boolean deleteRecords() {
		boolean success = false;
		try {
			if (AppConfig.stickerCountFile.exists()) {
				success = AppConfig.stickerCountFile.delete();
			}
		} catch (Exception exc) {
			success = false;
		} catch (Error err) {
			success = false;
		}
		return success;
	}
	
	/**
	 * Creates the count file if it is missing, so a first call yields an empty map.
	 */
	public static HashMap loadRecords() {
		try {
			if (!AppConfig.stickerCountFile.exists()) {
				AppConfig.stickerCountFile.createNewFile();
			}
		} catch (Exception exc) {
		} catch (Error err) {
		}
		String recordText = FileUtils.readFileToString(AppConfig.stickerCountFile, true);
		return parseRecords(recordText);
	}

	/**
	 * An empty or non-numeric file reads as DEFAULT_COUNT, so the next advanceCounter writes 0 and
	 * returns true.
	 */
	public static Integer readCounter() {
		Integer count = 0;
		try {
			if (!AppConfig.appCountFile.exists()) {
				AppConfig.appCountFile.createNewFile();
			}
		} catch (Exception exc) {
		} catch (Error err) {
		}
		String countText = FileUtils.readFileToString(AppConfig.appCountFile, true).trim();
		try {
			count = Integer.valueOf(countText);
		} catch (Exception exc) {
			count = DEFAULT_COUNT;
		} catch (Error err) {
			count = DEFAULT_COUNT;
		}
		return count;
	}

	/**
	 * Cycles 0, 1, 2, 3: a stored 1 becomes 2 and returns false, and a stored 3 becomes 0 and
	 * returns true. A stored value above 3, such as 7, keeps rising and never returns true.
	 */
	public static boolean advanceCounter() {
		boolean reportDue = false;
		Integer currentCount = readCounter();
		if (currentCount == DEFAULT_COUNT) {
			saveText("0");
			reportDue = true;
		} else {
			saveText(String.valueOf(currentCount + 1));
			reportDue = false;
		}
		return reportDue;
	}

	public String key() {
		return folderName + "@" + fileName;
	}
	
	/**
	 * A countText that is null or not a number counts as 0.
	 */
	public Integer count() {
		Integer count = 0;
		try {
			count = Integer.valueOf(countText);
		} catch (Exception exc) {
			count = 0;
		} catch (Error err) {
			count = 0;
		}
		return count;
	}
	
	public boolean isValid() {
		return ((folderName != null) && (countText != null) && (fileName != null));
	}
	
	@Override
	public String toString() {
		String recordText = "";
		recordText = recordText + folderName + "@";
		recordText = recordText + fileName + "\t";
		recordText = recordText + countText;
		return recordText;
	}
}
