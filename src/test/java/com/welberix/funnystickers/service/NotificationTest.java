/*
 * Runs UpdateService against news.txt served from content.data. Each news line is tab-separated
 * into a level and a message, optionally followed by a command and its argument. The service's
 * clock is steered by changing the default time zone. Posted notifications are read from the
 * shadow NotificationManager. A tap is simulated by building ByPasser with the notification's
 * saved intent. The last notified level is kept under AppConfig.newsKey, and a news line is
 * expected to notify only when its level is newer, non-zero and read at 10 or 20 o'clock.
 */
package com.welberix.funnystickers.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.AppTestSupport;
import com.welberix.funnystickers.ByPasser;
import com.welberix.funnystickers.HttpClientRunner;
import com.welberix.funnystickers.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

/** Update notifications at 10 and 20 o'clock, the notification's command, and the alarm. */
@RunWith(HttpClientRunner.class)
public class NotificationTest {
	@Rule
	public AppTestSupport.ServerRule content = new AppTestSupport.ServerRule();
	/**
	 * Captured when the test object is built, before any test changes the zone, so tearDown can
	 * restore it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Sets the local time zone so that the clock the service reads shows this hour. */
	private static void localHour(int hour) {
		// Example: at 3 UTC, asking for 10 gives ((10-3)%24+24)%24 = 7, so the zone is GMT+07:00.
		// At 19 UTC it gives 15, which is above 14, so it becomes -9 and the zone is GMT-09:00.
		// This keeps offsets between -9 and +14.
		int offset = ((hour - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
		if (offset > 14) {
			offset -= 24;
		}
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	private void news(String line) throws Exception {
		Files.write(new File(content.data, "news.txt").toPath(), line.getBytes("UTF-8"));
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	private static void runService() throws Exception {
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 0);
		// The pause lets the service's background fetch and notification finish.
		AppTestSupport.settle(1500);
	}

	@Test
	public void newerNewsAtTenIsNotifiedAndItsLinkOpensOnce() throws Exception {
		news("40\t新的圖片包上架囉！\turllink\thttp://stickers.example/new");
		localHour(10);
		runService();
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("新的圖片包上架囉！", String.valueOf(notification.tickerText));
		// After notifying, the level 40 is stored as the last one seen.
		assertEquals("40", AppConfig.mainPrefs.getString(AppConfig.newsKey, ""));

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ByPasser.class.getName(), tap.getComponent().getClassName());
		// The first launch of ByPasser opens the link. The second launch with the same intent
		// opens PortalActivity instead, so the link opens only once.
		Robolectric.buildActivity(ByPasser.class, tap).setup();
		Intent opened = AppTestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://stickers.example/new", opened.getDataString());

		Robolectric.buildActivity(ByPasser.class, tap).setup();
		assertEquals(PortalActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void marketCommandFallsBackToTheWebStoreWhenNoAppTakesIt() throws Exception {
		// The gpmarket command carries a package name. Only the web store URL is registered with a
		// browser, and checkActivities makes unresolved intents fail. This leaves the web URL as
		// the intent expected to open.
		news("40\t請更新\tgpmarket\tcom.welberix.funnystickers");
		localHour(20);
		runService();
		String web = "http://play.google.com/store/apps/details?id=com.welberix.funnystickers";
		android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Robolectric.buildActivity(ByPasser.class, shadowOf(notifications().get(0).contentIntent).getSavedIntent()).setup();
		Intent opened = AppTestSupport.nextStarted();
		assertEquals(web, opened.getDataString());
	}

	@Test
	public void noNotificationForAnOldOrZeroLevelOrAnotherHour() throws Exception {
		AppConfig.createStorageDirs();
		AppConfig.initialize(RuntimeEnvironment.getApplication());
		// The stored level 40 equals the news level, so the news is not newer. Then a zero level
		// at 20 o'clock, and level 99 at 15 o'clock, are also expected not to notify. The stored
		// level stays 40 through all three.
		AppConfig.mainPrefsEditor.putString(AppConfig.newsKey, "40").commit();
		news("40\t舊消息");
		localHour(10);
		runService();
		assertEquals(0, notifications().size());

		// Cleared between runs so each service run starts from fresh static state.
		AppTestSupport.resetStatics();
		news("0\t不顯示");
		localHour(20);
		runService();
		assertEquals(0, notifications().size());

		AppTestSupport.resetStatics();
		news("99\t不是時候");
		localHour(15);
		runService();
		assertEquals(0, notifications().size());
		assertEquals("40", AppConfig.mainPrefs.getString(AppConfig.newsKey, ""));
	}

	@Test
	public void alarmRestartsAStoppedService() throws Exception {
		// Marked as not running so that the alarm broadcast, limited to the app's package, is
		// expected to start UpdateService again.
		UpdateService.running = false;
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(AppConfig.alarmAction).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
		AppTestSupport.settle(100);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
	}
}
