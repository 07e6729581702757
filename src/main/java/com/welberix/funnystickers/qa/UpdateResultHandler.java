/*
 * Reacts to an update result by looking only at args[0]. "[NOP]" posts ClearListRunnable. A null
 * value or a "[COMPLETE]" prefix shows the text after the prefix in a dialog, unless the text is
 * empty or the activity is finishing, and then reloads the list on a new thread. Any other value,
 * or null args, does nothing, and the success flag is not read.
 */
package com.welberix.funnystickers.qa;

import android.app.AlertDialog;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.update.ResultListener;

/**
 * 资料更新后的处理方法
 */
class UpdateResultHandler implements ResultListener{
	final QAListActivity activity;
	
	UpdateResultHandler(QAListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(Boolean success, String... args) {
		if(args!=null){
			//clear list
			if(args[0]!=null && args[0].equals("[NOP]")){
				activity.handler.post(new ClearListRunnable(this));
			}
			//show message
			else if(args[0]==null || args[0].startsWith("[COMPLETE]")){
				// "[COMPLETE]" is 10 characters long, so "[COMPLETE]Disk full" leaves "Disk full".
				String message = args[0]==null ? "" : args[0].substring(10);
				if(message.length()>0 && !activity.isFinishing()){
					new AlertDialog.Builder(activity)
					.setTitle("資料更新異常")
					.setMessage(message)
					.setIcon(R.drawable.icon)
					.setCancelable(false)
					.setPositiveButton(R.string.sure, null)
					.show();
				}
				new Thread(new LoadListRunnable(this)).start();
			}
		}
	}

}
