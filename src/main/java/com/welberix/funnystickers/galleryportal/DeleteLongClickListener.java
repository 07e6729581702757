/*
 * Long-click handler for a folder row: when the row's name is a directory under appRootDir, it
 * asks for confirmation and passes a yes answer to DeleteConfirmListener.
 */
package com.welberix.funnystickers.galleryportal;

import android.app.AlertDialog;
import android.view.View;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;

class DeleteLongClickListener implements View.OnLongClickListener {
	final ItemClickBinder owner;
	private final GalleryItemHolder holder;
	
	DeleteLongClickListener (ItemClickBinder owner, GalleryItemHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
    @Override
    public boolean onLongClick(View v) {
        String sDirPath = FileUtils.joinPath(AppConfig.appRootDir.getAbsolutePath(), holder.fileName);
        if (FileUtils.isDirectory(sDirPath)) {
	        try {
            	// The dialog is kept on the adapter, and returning true consumes the long click so
            	// no click follows.
            	owner.owner.adapter.dialog = new AlertDialog.Builder(owner.owner.adapter.activity)
            			.setCancelable(true)
		 				.setIcon(R.drawable.icon)
		 				.setMessage(owner.owner.adapter.activity.getString(R.string.deletegallery))   		                			
		 				.setOnCancelListener(null)
		 				.setPositiveButton(R.string.yes, new DeleteConfirmListener(this, holder))
		 				.setNegativeButton(R.string.no, null)
		 				.show();
	        }catch(Exception e){
	        	// A failed dialog leaves the event unconsumed, the same as a name that is not a
	        	// directory.
	        	return false;
	        }
            return true;
        }
        return false;
    }

}
