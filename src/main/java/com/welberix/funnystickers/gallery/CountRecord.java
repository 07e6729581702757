/*
 * Pairs a name with a count and looks records up by name with a linear scan; the result lands in
 * shared static fields, so each find call overwrites what the last one left.
 */
package com.welberix.funnystickers.gallery;

import java.util.Iterator;
import java.util.List;

public class CountRecord {
	public String name = null;
	public Integer count = null;

	public static String foundName = null;
	public static Integer foundCount = null;
	public static int foundIndex = -1;

	public CountRecord(final String n, final Integer c) {
		name = n;
		count = c;
	}

	public static boolean find(final List list, final String name) {
		CountRecord record;
		foundIndex = -1;
		for (final Iterator iter = list.iterator(); iter.hasNext();) {
			record = (CountRecord) iter.next();
			// foundIndex starts at -1 and is bumped before the name test, so a match in the first
			// element reports 0.
			foundIndex++;
			if (record.name.equals(name)) {
				foundName = record.name;
				foundCount = record.count;
				return true;
			}
		}
		foundName = null;
		foundCount = null;
		foundIndex = -1;
		return false;
	}

	@Override
	public String toString() {
		return this.name + "\t" + this.count;
	}

}
