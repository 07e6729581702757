/*
 * Orderings that Sticker.compareWith applies; several compare every pair equal.
 */
package com.welberix.funnystickers.archive;

public enum SortMode {
	DEFAULT, NEW, UNDOWNLOAD, NAME, SIZE, COUNT
}
