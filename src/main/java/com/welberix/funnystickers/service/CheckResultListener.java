/*
 * Receives the result of an update check and schedules the next run of the service's check
 * runnable: a failed check clears the shared busy flag and retries after the retry interval, and a
 * successful one waits the regular check interval.
 */
package com.welberix.funnystickers.service;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.update.BooleanCallback;

class CheckResultListener implements BooleanCallback {
    final UpdateRunnable owner;

    CheckResultListener(UpdateRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            UpdateService.busy = false;
            UpdateService.handler.postDelayed(owner.service.checkRunnable, AppConfig.retryIntervalMillis);
        } else {
            UpdateService.handler.postDelayed(owner.service.checkRunnable, AppConfig.checkIntervalMillis);
        }
    }

}
