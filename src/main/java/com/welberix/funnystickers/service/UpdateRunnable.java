/*
 * Runs one step of the periodic update check on the service's static handler. Each run either
 * reschedules itself or starts an UpdateChecker. The static UpdateService.busy flag and
 * UpdateChecker.checking flag keep a second check from starting. CheckResultListener then posts
 * the next run when the check finishes.
 */
package com.welberix.funnystickers.service;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.update.UpdateChecker;

class UpdateRunnable implements Runnable {


    final UpdateService service;

    UpdateRunnable(UpdateService service) {
        this.service = service;
    }

    // Runs the update check once in hours that are a multiple of ten (except midnight); otherwise reschedules itself.
    @Override
    public void run() {
        try {
            int hour = new java.util.Date().getHours();
            int minute = new java.util.Date().getMinutes();

            // Checks run only in hours 10 and 20: hour 0 also passes the modulo test, so it is
            // excluded by name. Leaving a qualifying hour clears busy, so a successful check,
            // which leaves busy set, blocks further checks until the next qualifying hour.
            if (hour == 0 || hour % 10 != 0)
            {
                UpdateService.busy = false;
                // In hours 9 and 19 the next run is aimed just past the coming hour, for example
                // at 9:45 the delay is (61 - 45) minutes, 16 minutes, landing at 10:01.
                if (hour % 10 == 9)
                    UpdateService.handler.postDelayed(service.checkRunnable, (61 - minute) * 60 * 1000);
                else
                    UpdateService.handler.postDelayed(service.checkRunnable, AppConfig.checkIntervalMillis);

                return;
            }

            if (UpdateService.busy) {
                UpdateService.handler.postDelayed(service.checkRunnable, AppConfig.checkIntervalMillis);
            } else {
                UpdateService.busy = true;

                // When no checker is running, a new one is started, and its callback decides the
                // next schedule through CheckResultListener.
                if (!UpdateChecker.checking) {
                    UpdateChecker.checking = true;
                    UpdateChecker checker = new UpdateChecker(service);
                    checker.execute(new String[0]);
                    checker.callback = new CheckResultListener(this);
                }
            }
        } catch (Exception | Error e) {

        }

    }


}
