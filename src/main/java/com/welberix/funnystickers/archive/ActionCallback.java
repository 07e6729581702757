/*
 * Single hook that DialogClickListener runs on each dialog click.
 */
package com.welberix.funnystickers.archive;

public interface ActionCallback {
	void onConfirm();
}
