/*
 * Raw Comparator that orders CountRecord objects by count, highest first; compare casts both
 * arguments, so any other element type throws ClassCastException.
 */
package com.welberix.funnystickers.gallery;

import java.util.Comparator;

class CountDescComparator implements Comparator {
	public int compareCounts(final CountRecord rec1,
			final CountRecord rec2) {
		if (rec1.count > rec2.count) {
			return -1;
		}
		else if (rec1.count.equals(rec2.count)) {
			return 0;
		}
		else {
			return 1;
		}
	}

	@Override
	public int compare(final Object first, final Object second) {
		return compareCounts((CountRecord) first, (CountRecord) second);
	}

}
