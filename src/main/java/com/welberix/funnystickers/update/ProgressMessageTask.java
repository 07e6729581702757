/*
 * Posted runnable that sets the dialog message to args[1], doing nothing once the dialog has been
 * dismissed.
 */
package com.welberix.funnystickers.update;

class ProgressMessageTask implements Runnable{
	private final String[] args;
	final DownloadTask owner;
	
	ProgressMessageTask(DownloadTask task, String[] params){
		owner = task;
		args = params;
	}
	
	public void run() {
		if(owner.progressDialog != null){
			owner.progressDialog.setMessage(args[1]);
		}
	}
}
