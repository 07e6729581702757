/*
 * Posted runnable that advances the progress bar by the percent step in args[1], doing nothing
 * once the dialog is gone.
 */
package com.welberix.funnystickers.update;

class ProgressIncrementTask implements Runnable{
	private final String[] args;
	final DownloadTask owner;
	
	ProgressIncrementTask(DownloadTask task, String[] params){
		owner = task;
		args = params;
	}
	
	public void run() {
		if(owner.progressDialog != null){
			owner.progressDialog.incrementProgressBy(Integer.valueOf(args[1]));
		}
	}
}
