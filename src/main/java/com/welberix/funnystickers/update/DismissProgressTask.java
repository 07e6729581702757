/*
 * Posted runnable that closes and clears the owning DownloadTask's progress dialog, swallowing any
 * failure so that result delivery continues.
 */
package com.welberix.funnystickers.update;

class DismissProgressTask implements Runnable{
	final DownloadTask owner;
	
	DismissProgressTask(DownloadTask task){
		owner = task;
	}
	
	public void run() {
		try{
			if(owner.progressDialog != null){
				owner.progressDialog.dismiss();
				owner.progressDialog = null;
			}
		}catch(Exception e){
			
		}catch(Error er){
			
		}
	}
}
