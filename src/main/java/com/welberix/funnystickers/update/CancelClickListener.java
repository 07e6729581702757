/*
 * Progress-dialog button handler that sets cancelled on the DownloadTask behind ShowProgressTask,
 * which the copy loop checks on each read.
 */
package com.welberix.funnystickers.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ShowProgressTask owner;
	
	CancelClickListener(ShowProgressTask task){
		owner = task;
	}

    public void onClick(DialogInterface dialog, int which) {
            owner.owner.cancelled = true;
    }
}
