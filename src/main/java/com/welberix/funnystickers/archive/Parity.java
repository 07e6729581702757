/*
 * Marks whether a sticker's 1-based list position is odd or even.
 */
package com.welberix.funnystickers.archive;

public enum Parity {
	ODD, EVEN
}
