/*
 * Gallery content kinds; they choose titles, count text and thumbnail decoding.
 */
package com.welberix.funnystickers.galleryportal;

public enum GalleryType {
	JPG,
	PNG,
	MP4,
	ACT
}
