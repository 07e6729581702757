/*
 * Used for rows that need a newer app. A click shows a plain alert asking the user to update
 * first, unless the activity is finishing. Any failure is swallowed.
 */
package com.welberix.funnystickers.showlist;

import android.app.AlertDialog;
import android.view.View;

class UpdateRequiredClickListener implements View.OnClickListener {

	final ShowListAdapter adapter;

	UpdateRequiredClickListener(ShowListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			if (!adapter.activity.isFinishing()) {
				new AlertDialog.Builder(adapter.activity).setTitle("提示")
						.setMessage("您必須先更新您的APP，才可以下載喔。").setPositiveButton("確定", null)
						.show();
			}
		} catch (Exception ex) {
		} catch (Error e) {
		}
	}
}
