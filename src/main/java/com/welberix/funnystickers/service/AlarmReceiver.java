/*
 * The static UpdateService.running flag is the only check. When it is false, an explicit intent
 * starts the service; otherwise the alarm is ignored.
 */
package com.welberix.funnystickers.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives UpdateService's alarm and starts the service again when it is not running.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!UpdateService.running) {
			context.startService(new Intent(context, UpdateService.class));
		}
	}
}
