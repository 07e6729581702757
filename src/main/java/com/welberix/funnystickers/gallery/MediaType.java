package com.welberix.funnystickers.gallery;

/**
 * Media kinds known to the gallery. Unknown is the first constant, ordinal 0.
 */
public enum MediaType {

	/**
	 * Unknown media type
	 */
	Unknown,

	/**
	 * JPEG image
	 */
	JPG,

	/**
	 * PNG image
	 */
	PNG,

	/**
	 * Action stickers
	 */
	ACT,

	/**
	 * MP4 video
	 */
	MP4;
}
