/*
 * Holds a name, count and date string for one image, and finds a record by name with a linear scan
 * whose result is copied into shared static fields.
 */
package com.welberix.funnystickers.gallery;

import java.util.Iterator;
import java.util.List;

public class ImageRecord {
	public String name = null;
	public Integer count = null;
	public String date = null;

	public static String foundName = null;
	public static Integer foundCount = null;
	public static String foundDate = null;
	public static int foundIndex = -1;

	public ImageRecord(final String n, final Integer c, final String d) {
		name = n;
		count = c;
		date = d;
	}

	public static boolean find(final List list, final String name) {
		ImageRecord record;
		foundIndex = -1;
		for (final Iterator iter = list.iterator(); iter.hasNext();) {
			record = (ImageRecord) iter.next();
			// Incremented before the name test, so foundIndex is the zero-based position of the
			// match; on a miss all found fields are reset.
			foundIndex++;
			if (record.name.equals(name)) {
				foundName = record.name;
				foundCount = record.count;
				foundDate = record.date;
				return true;
			}
		}
		foundName = null;
		foundCount = null;
		foundDate = null;
		foundIndex = -1;
		return false;
	}

	@Override
	public String toString() {
		return this.name + "\t" + this.count + "\t" + this.date;
	}

}
