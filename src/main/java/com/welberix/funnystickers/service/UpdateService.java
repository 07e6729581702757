/*
 * A background service that drives the update checks. On creation it prepares the storage
 * directories and the configuration, then registers an inexact repeating wakeup alarm, about every
 * fifteen minutes, that broadcasts an intent to AlarmReceiver. On start it posts the check
 * runnable to the static handler, guarded by the static running flag so repeated starts never
 * stack a second chain. On destroy it removes the pending posts. The static busy flag is shared
 * with UpdateRunnable and CheckResultListener, which read and reset it around each check.
 */
package com.welberix.funnystickers.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.welberix.funnystickers.AppConfig;

public class UpdateService extends Service {
    /**
     * Shared by every UpdateRunnable and CheckResultListener, so all reschedules go through this
     * one handler, and removeCallbacks in onDestroy can cancel them.
     */
    static Handler handler = new Handler();
    public static boolean running = false;
    /**
     * Set while a check is in progress; cleared on a failed check or outside the check hours.
     */
    static boolean busy = false;
    public static String RESCUE_FLAG = "NEEDRESCUE";
    private static String TAG = "UpdateService";
    Runnable checkRunnable = new UpdateRunnable(this);

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            AppConfig.createStorageDirs();
            AppConfig.initialize(this);
        } catch (Exception e) {
        }

        try {
            Intent alarmIntent = new Intent(this, AlarmReceiver.class);
            alarmIntent.setAction(AppConfig.alarmAction);
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // onCreate, so registering the alarm again replaces the earlier alarm rather than
            // adding one.
            PendingIntent operation = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The first trigger is now, so the first broadcast comes about as soon as the inexact
            // alarm allows.
            long time = SystemClock.elapsedRealtime();

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, AlarmManager.INTERVAL_FIFTEEN_MINUTES, operation);
        } catch (Exception e) {
        } catch (Error e) {
        }

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            if (running) {
                handler.removeCallbacks(checkRunnable);
                running = false;
            }
        } catch (Exception e) {
        } catch (Error e) {
        }

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        try {
            // Only the first start posts the runnable; later starts leave the existing chain
            // running until onDestroy clears the flag.
            if (!running) {
                handler.post(checkRunnable);
                running = true;
            }
        } catch (Exception e) {
        } catch (Error e) {
        }

        super.onStart(intent, startId);
    }
}
