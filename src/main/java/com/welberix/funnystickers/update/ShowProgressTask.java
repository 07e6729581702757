/*
 * Builds and shows the horizontal progress dialog for a DownloadTask on the handler's thread,
 * titled by the download type, with a cancel button wired through CancelClickListener. Any
 * exception or error while building marks the task cancelled, so the background copy loop stops at
 * its next read instead of running without a dialog.
 */
package com.welberix.funnystickers.update;

import android.app.ProgressDialog;

import com.welberix.funnystickers.R;

class ShowProgressTask implements Runnable{
	final DownloadTask owner;
	
	ShowProgressTask(DownloadTask task){
		owner = task;
	}
	
	public void run() {
		try{
			owner.progressDialog = new ProgressDialog(owner.activity);
	        owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        owner.progressDialog.setIcon(R.drawable.icon);
	        owner.progressDialog.setIndeterminate(false);
	        // The back key cannot close it, so cancelling goes through the button set below.
	        owner.progressDialog.setCancelable(false);
	        owner.progressDialog.setMessage("");
	        owner.progressDialog.setProgress(0);
	        owner.progressDialog.setSecondaryProgress(0);
	        
	        
	        // The title follows downloadType; an unset type, from an unmatched constructor string,
	        // falls through to the generic title.
	        if(owner.downloadType == DownloadType.ZIPVDOFILE){
	        	owner.progressDialog.setTitle("影片列表下載中" + "\n" + "請稍候...");
	        }else if(owner.downloadType == DownloadType.ZIPIMGFILE){
	        	owner.progressDialog.setTitle("圖片列表下載中" + "\n" + "請稍候...");
	        }else if(owner.downloadType == DownloadType.ZIPPNGFILE){
	        	owner.progressDialog.setTitle("圖片列表下載中" + "\n" + "請稍候...");
	        }else if(owner.downloadType == DownloadType.ZIPVDOPACKAGE){
	        	owner.progressDialog.setTitle("影片包下載中" + "\n" + "請稍候...");
	        }else if(owner.downloadType == DownloadType.ZIPIMGPACKAGE){
	        	owner.progressDialog.setTitle("繽紛圖片包下載中" + "\n" + "請稍候...");
	        }else if(owner.downloadType == DownloadType.ZIPPNGPACKAGE){
	        	owner.progressDialog.setTitle("透明圖片包下載中" + "\n" + "請稍候...");
	        }else if(owner.downloadType == DownloadType.PFMP4PREVIEW){
	        	owner.progressDialog.setTitle("預覽影片下載中" + "\n" + "請稍候...");
	        }else if(owner.downloadType == DownloadType.PFIMGPREVIEW){
	        	owner.progressDialog.setTitle("預覽繽紛圖片下載中" + "\n" + "請稍候...");
	        }else if(owner.downloadType == DownloadType.PFPNGPREVIEW){
	        	owner.progressDialog.setTitle("預覽透明圖片下載中" + "\n" + "請稍候...");
	        }else{
	        	owner.progressDialog.setTitle("下載中" + "\n" + "請稍候...");
	        }
	        
	        owner.progressDialog.setButton("取消下載", new CancelClickListener(this));
	        
	        // Skipped while the activity is finishing; the dialog stays referenced, so later
	        // message, increment and dismiss runnables still act on it.
	        if(owner.activity.isFinishing() == false){
	        	owner.progressDialog.show();
	        }
		}catch(Exception e){
			owner.cancelled = true;
		}catch(Error er){
			owner.cancelled = true;
		}
	}
}
