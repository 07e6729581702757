/*
 * Sorts ImageRecords by count, largest first. For example, counts 5 and 3 compare to -1, so the
 * record with 5 goes ahead, and equal counts give 0.
 */
package com.welberix.funnystickers.gallery;

import java.util.Comparator;

class ReverseCountComparator implements Comparator {

	public int compareCounts(ImageRecord record1, ImageRecord record2) {
		int counts1 = record1.count.intValue();
		int counts2 = record2.count.intValue();

		return (counts1 > counts2) ? -1 : (counts1 == counts2) ? 0 : 1;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareCounts((ImageRecord) lhs, (ImageRecord) rhs);
	}
}
