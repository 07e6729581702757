/*
 * Reverse of the ascending date comparator: ImageRecord objects sorted by date string with the
 * larger String.compareTo value first, so "b" comes before "a".
 */
package com.welberix.funnystickers.gallery;

import java.util.Comparator;

class DateDescComparator implements Comparator {
	final LoadFilesTask loadTask;

	DateDescComparator(final LoadFilesTask l) {
		loadTask = l;
	}

	public int compareDatesDesc(final ImageRecord rec1,
			final ImageRecord rec2) {
		if (rec1.date.compareTo(rec2.date) > 0) {
			return -1;
		}
		else if (rec1.date.equals(rec2.date)) {
			return 0;
		}
		else {
			return 1;
		}
	}

	@Override
	public int compare(final Object first, final Object second) {
		return compareDatesDesc((ImageRecord) first,
				(ImageRecord) second);
	}

}
