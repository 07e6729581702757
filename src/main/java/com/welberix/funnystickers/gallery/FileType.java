/*
 * Media kinds an adapter can show. The code compares them with equals to choose extensions,
 * labels, icons and thumbnail decoders.
 */
package com.welberix.funnystickers.gallery;

public enum FileType {
	IMAGE, JPG, PNG, ACT, MP4, ALL
}
