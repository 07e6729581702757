/*
 * Negative button of the delete dialog. It does nothing, so the dialog simply closes and no file
 * is touched.
 */
package com.welberix.funnystickers.gallery;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteLongClickListener parent;

	CancelDeleteListener(DeleteLongClickListener bindParent) {
		parent = bindParent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
