/*
 * Holds process-wide static state for the app and the code that fills it: storage folders, private
 * files, SharedPreferences with their editors, HTTP clients tied to server URLs, the notification
 * manager and display scale factors. createStorageDirs must run before initialize, because
 * initialize builds the redeem folder from appRootDir. initialize sets each field only while it is
 * still null or at its default, so repeat calls mostly reuse earlier values. It also starts
 * UpdateService and loads pack display names into the gallery prefs. Other code reads these fields
 * directly and calls the helpers to parse server replies, post a notification, test an image file
 * and save command parameters.
 */
package com.welberix.funnystickers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.n;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.HttpUploader;
import com.welberix.funnystickers.service.UpdateService;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppConfig {
	/**
	 * Thirty minutes: 30 × 60 × 1000 = 1,800,000 ms.
	 */
	public static long checkIntervalMillis = 1800000;
	/**
	 * Nine minutes: 9 × 60 × 1000 = 540,000 ms.
	 */
	public static long retryIntervalMillis = 540000;
	/**
	 * Names of the SharedPreferences files that initialize opens in private mode; each one pairs
	 * with a prefs field and an editor field below.
	 */
	public static String mainPrefsName = "tlj";
	public static String galleryPrefsName = "gallery";
	public static String actPrefsName = "act";
	public static String actInfoPrefsName = "actinfo";
	public static String actAwardPrefsName = "actawardinfo";
	public static String alarmAction = "com.welberix.alarm.action";
	public static String apcInfoPrefsName = "apcinfo";
	public static String commandKey = "command";
	public static String filterKey = "filter";
	public static String typeKey = "type";
	public static String newsKey = "news";
	public static String tmpBeforePlayKey = "tmpbeforeplay";
	public static String failedDownloadLogName = "BHB_Download_Failed.txt";
	public static String supportEmail = "contact@stickers.example";
	/**
	 * Built by initialize from string resources, so these stay null until it has run.
	 */
	public static String mainServerUrl = null;
	public static String secondServerUrl = null;
	public static String thirdServerUrl = null;
	public static String fourthServerUrl = null;
	public static String appVersionName = null;
	/**
	 * Fallback version code; initialize replaces it with the installed package's versionCode, but
	 * only while appVersionName is still null.
	 */
	public static int appVersionCode = 33;
	/**
	 * Set by createStorageDirs and initialize; a field stays null if its step failed, so readers
	 * must allow for null.
	 */
	public static File filesDir = null;
	public static File activityDir = null;
	public static File redeemDir = null;
	public static File stickerCountFile = null;
	public static File appCountFile = null;
	public static File externalFilesDir = null;
	public static File appRootDir = null;
	public static File qaDir = null;
	public static File tempDownloadDir = null;
	public static File noMediaFile = null;
	public static File galleryRootDir = null;
	public static File cacheDirB = null;
	public static File externalStorageDir = null;
	public static File publicDownloadsDir = null;
	public static File cacheDirC = null;
	public static File cacheDirD = null;
	/**
	 * Each SharedPreferences is kept with an editor made from it; values put through an editor are
	 * saved only when commit is called.
	 */
	public static SharedPreferences mainPrefs = null;
	public static Editor mainPrefsEditor = null;
	public static SharedPreferences galleryPrefs = null;
	public static Editor galleryPrefsEditor = null;
	public static SharedPreferences actPrefs = null;
	public static Editor actPrefsEditor = null;
	public static SharedPreferences actInfoPrefs = null;
	public static Editor actInfoPrefsEditor = null;
	public static SharedPreferences actAwardPrefs = null;
	public static Editor actAwardPrefsEditor = null;
	public static NotificationManager notificationManager = null;
	/**
	 * Both stay 1.0 until initialize reads the display, and a value of 1.0 is also what makes
	 * initialize read it again.
	 */
	public static float densityScale = 1.0f;
	public static float dpiScale = 1.0f;
	public static Resources resources = null;
	/**
	 * Set by initialize: downloadClient and requestClient both get mainServerUrl, and
	 * secondServerClient gets secondServerUrl.
	 */
	public static HttpUploader downloadClient = null;
	public static HttpUploader requestClient = null;
	public static HttpUploader secondServerClient = null;
	public static SecureRandom secureRandom = null;
	public static boolean unusedFlag = false;
	
	/**
	 * Wrapping Arrays.asList in a new ArrayList gives a list whose entries can be added or
	 * removed.
	 */
	public static List<String> newYearPackNames = new ArrayList<String>(Arrays.asList("happy_cnewyear", "sunshine_cnewyear",
			"panda_cnewyear", "joseph_cnewyear", "linda_cnewyear"));
	
	/**
	 * Set only by initWxApi.
	 */
	public static f wxApi = null;
	public static String wxAppId = null;
	
	/**
	 * Maps a server reply to a CheckResponse by its prefix. Tests run top to bottom and the first
	 * match wins. A null reply throws NullPointerException at the first startsWith; any other
	 * reply gets a non-null result.
	 */
	public static CheckResponse parseResponse(String responseStr, boolean firstUpdate) {
		CheckResponse checkResp = null;
		// Matches any reply that starts with ok, such as okay. String.split drops trailing empty
		// fields, so ok and ok: both give one token and an empty message, ok:done gives done, and
		// ok:a:b falls to ERROR.
		if (responseStr.startsWith("ok")) {
			String[] tokens = responseStr.split(":");
			if (tokens.length == 1) {
				checkResp = new CheckResponse(CheckResult.OK, "");
			} else if (tokens.length == 2) {
				checkResp = new CheckResponse(CheckResult.OK, tokens[1]);
			} else {
				checkResp = new CheckResponse(CheckResult.ERROR, "");
			}
		} else if (responseStr.startsWith("errorkey")) {
			String[] tokens = responseStr.split(":");
			if (tokens.length == 1) {
				checkResp = new CheckResponse(CheckResult.ERRORKEY, "");
			} else if (tokens.length == 2) {
				checkResp = new CheckResponse(CheckResult.ERRORKEY, tokens[1]);
			} else {
				checkResp = new CheckResponse(CheckResult.ERROR, "");
			}
		} else if (responseStr.startsWith("error")) {
			String[] tokens = responseStr.split(":");
			if (tokens.length == 1) {
				checkResp = new CheckResponse(CheckResult.ERROR, "");
			} else if (tokens.length == 2) {
				checkResp = new CheckResponse(CheckResult.ERROR, tokens[1]);
			} else {
				checkResp = new CheckResponse(CheckResult.ERROR, "");
			}
		} else if (responseStr.startsWith("[ERR]")) {
			checkResp = new CheckResponse(CheckResult.ERROR, "無法更新！");
		} else if (responseStr.startsWith("[NOP]")) {
			// Split on tabs: [NOP] alone, or with only a trailing tab, gives one token and a fixed
			// message; one field gives two tokens; more fields fall back to the fixed message.
			String[] tokens = responseStr.split("\t");
			if (tokens.length == 1) {
				checkResp = new CheckResponse(CheckResult.OK, "已經更新到最新版本。");
			} else if (tokens.length == 2) {
				// Drops the first six characters, the five-character prefix and the tab expected
				// after it, so [NOP]\tNews text gives News text.
				String body = responseStr.substring(6);
				// A run of five newlines separates the main text from an optional second part.
				// split drops trailing empty pieces, so text followed only by newlines gives one
				// part.
				String[] bodyParts = body.split("\n\n\n\n\n");
				if (bodyParts.length == 1) {
					checkResp = new CheckResponse(CheckResult.OK, bodyParts[0]);
				} else if (bodyParts.length == 2) {
					// A second part of only whitespace counts as absent; otherwise it goes in the
					// fourth argument, with an empty third argument.
					bodyParts[1] = bodyParts[1].trim();
					if (bodyParts[1].length() == 0) {
						checkResp = new CheckResponse(CheckResult.OK, bodyParts[0]);
					} else {
						checkResp = new CheckResponse(CheckResult.OK, bodyParts[0], "", bodyParts[1]);
					}
				} else {
					// Two or more separators give three or more parts, and then the whole body is
					// kept unsplit.
					checkResp = new CheckResponse(CheckResult.OK, body);
				}
			} else {
				checkResp = new CheckResponse(CheckResult.OK, "已經更新到最新版本。");
			}
		} else if (responseStr.startsWith("[NSP]")) {
			checkResp = new CheckResponse(CheckResult.UNKNOWN, "不支援此操作！");
		} else if (responseStr.startsWith("[NEW]")) {
			// Needs exactly three tab fields, as in [NEW]\tA\tB; the trimmed second and third
			// fields go to the three-argument constructor. Two or four fields give ERROR.
			String[] tokens = responseStr.split("\t");
			if (tokens.length == 3) {
				tokens[0] = tokens[0].trim();
				tokens[1] = tokens[1].trim();
				tokens[2] = tokens[2].trim();
				checkResp = new CheckResponse(CheckResult.OK, tokens[1], tokens[2]);
			} else {
				checkResp = new CheckResponse(CheckResult.ERROR, "無法更新！");
			}
		} else {
			// Any other prefix, and an empty reply, gives UNKNOWN.
			checkResp = new CheckResponse(CheckResult.UNKNOWN, "請稍後再試！");
		}
		return checkResp;
	}
	
	/**
	 * Creates the app's folders on external storage. Each step has its own try that also catches
	 * Error, so a failure leaves that field null or part-set while later steps still run. mkdir
	 * makes only the last level and its result is ignored, so a folder may still be missing
	 * afterwards.
	 */
	public static void createStorageDirs() {
		// Nothing is created when no external storage folder is returned.
		externalStorageDir = Environment.getExternalStorageDirectory();
		if (externalStorageDir != null) {
			try {
			publicDownloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			if (!publicDownloadsDir.exists()) {
				publicDownloadsDir.mkdir();
			}
			// This folder is under the public Downloads folder, not under appRootDir.
			tempDownloadDir = new File(publicDownloadsDir.getPath() + File.separator + "temp_bhbfs");
			if (!tempDownloadDir.exists()) {
				tempDownloadDir.mkdir();
			}
			} catch (Exception e) {
			} catch (Error e) {
			}
			try {
			// Must succeed before the QA and .nomedia steps and before initialize builds
			// redeemDir, since each of them reads appRootDir.
			appRootDir = new File(externalStorageDir.getPath() + File.separator + "TLJBHBPF");
			if (!appRootDir.exists()) {
				appRootDir.mkdir();
			}
			// The gallery lists read their folders from galleryRootDir: the packs live in appRootDir.
			galleryRootDir = appRootDir;
			} catch (Exception e) {
			} catch (Error e) {
			}
			try {
			// If appRootDir is still null, getPath throws and the catch leaves qaDir null.
			qaDir = new File(appRootDir.getPath() + File.separator + "QA");
			if (!qaDir.exists()) {
				qaDir.mkdir();
			}
			} catch (Exception e) {
			} catch (Error e) {
			}
			try {
			// A .nomedia file tells Android's media scanner to skip the folder, so these pictures
			// stay out of the system gallery.
			noMediaFile = FileUtils.childFile(appRootDir, ".nomedia");
			if (!noMediaFile.exists()) {
				noMediaFile.createNewFile();
			}
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
	}
	
	/**
	 * Fills the shared static state from ctx; call createStorageDirs first. Steps inside their own
	 * try blocks swallow failures, but the URL, client, notification-manager and prefs steps have
	 * no try, so an exception there reaches the caller and skips every later step.
	 */
	public static void initialize(Context ctx) {
		try {
		// resources is also needed by the display step below to read density.
		if (resources == null) {
			resources = ctx.getResources();
		}
		} catch (Exception e) {
		} catch (Error e) {
		}
		try {
		if (filesDir == null) {
			filesDir = ctx.getFilesDir();
		}
		// The folder from getFilesDir normally exists already; mkdir only covers the case where it
		// does not.
		if (filesDir != null && !filesDir.exists()) {
			filesDir.mkdir();
		}
		if (activityDir == null) {
			activityDir = new File(filesDir.getPath() + File.separator + "activity");
		}
		if (activityDir != null && !activityDir.exists()) {
			activityDir.mkdir();
		}
		// Depends on appRootDir from createStorageDirs. If that is null, this throws, the catch
		// skips the two count files below, and redeemDir stays null, so a later call tries again.
		if (redeemDir == null) {
			redeemDir = new File(appRootDir.getPath() + File.separator + "redeem");
		}
		if (redeemDir != null && !redeemDir.exists()) {
			redeemDir.mkdir();
		}
		if (stickerCountFile == null) {
			stickerCountFile = new File(filesDir.getPath() + File.separator + "usingstickerscount.txt");
		}
		if (appCountFile == null) {
			appCountFile = new File(filesDir.getPath() + File.separator + "usingappcount.txt");
		}
		} catch (Exception e) {
		} catch (Error e) {
		}
		try {
		if (externalFilesDir == null) {
			// With a null type, getExternalFilesDir gives the app's top-level external files
			// folder, which can be null when storage is not available.
			externalFilesDir = ctx.getExternalFilesDir(null);
		}
		} catch (Exception e) {
		} catch (Error e) {
		}
		try {
		// Version info is read once; appVersionName stays null if the lookup fails, so the next
		// call tries again.
		if (appVersionName == null) {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			appVersionName = pi.versionName;
			appVersionCode = pi.versionCode;
		}
		} catch (Exception e) {
		} catch (Error e) {
		}
		// server URLs are assembled from split string resources
		if (mainServerUrl == null) {
			mainServerUrl = "http://";
			mainServerUrl += FileUtils.joinPath(FileUtils.joinPath(ctx.getString(R.string.pf1), ctx.getString(R.string.pf2)), ctx.getString(R.string.pf3));
			mainServerUrl += ".php";
		}
		if (secondServerUrl == null) {
			secondServerUrl = "http://";
			secondServerUrl += FileUtils.joinPath(FileUtils.joinPath(ctx.getString(R.string.pf14), ctx.getString(R.string.pf2)), ctx.getString(R.string.pf15));
			secondServerUrl += ".php";
		}
		if (fourthServerUrl == null) {
			fourthServerUrl = "http://";
			fourthServerUrl += FileUtils.joinPath(FileUtils.joinPath(ctx.getString(R.string.pf14), ctx.getString(R.string.pf2)), ctx.getString(R.string.pf16));
			fourthServerUrl += ".php";
		}
		if (downloadClient == null) {
			downloadClient = new HttpUploader();
			downloadClient.setUrl(mainServerUrl);
		}
		if (requestClient == null) {
			requestClient = new HttpUploader();
			requestClient.setUrl(mainServerUrl);
		}
		if (secondServerClient == null) {
			secondServerClient = new HttpUploader();
			secondServerClient.setUrl(secondServerUrl);
		}
		if (notificationManager == null) {
			notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		try {
		// Starts UpdateService only while its static running flag is false; a failure to start is
		// swallowed.
		if (!UpdateService.running){
			Intent notifyIntent = new Intent();
			notifyIntent.setClass(ctx, UpdateService.class);
			ctx.startService(notifyIntent);
		}
		} catch (Exception e) {
		} catch (Error e) {
		}
		if (mainPrefs == null || mainPrefsEditor == null) {
			// The prefs and their editor are set together, so a null in either one reloads both.
			mainPrefs = ctx.getSharedPreferences(mainPrefsName, Context.MODE_PRIVATE);
			mainPrefsEditor = mainPrefs.edit();
		}
		if (galleryPrefs == null || galleryPrefsEditor == null) {
			galleryPrefs = ctx.getSharedPreferences(galleryPrefsName, Context.MODE_PRIVATE);
			galleryPrefsEditor = galleryPrefs.edit();
			// Pack display names are written again each time the gallery prefs are loaded, which
			// happens on the first call or after either field has been cleared.
			savePackNames();
		}
		if (actPrefs == null || actPrefsEditor == null) {
			actPrefs = ctx.getSharedPreferences(actPrefsName, Context.MODE_PRIVATE);
			actPrefsEditor = actPrefs.edit();
		}
		if (actInfoPrefs == null || actInfoPrefsEditor == null) {
			actInfoPrefs = ctx.getSharedPreferences(actInfoPrefsName, Context.MODE_PRIVATE);
			actInfoPrefsEditor = actInfoPrefs.edit();
		}
		if (actAwardPrefs == null || actAwardPrefsEditor == null) {
			actAwardPrefs = ctx.getSharedPreferences(actAwardPrefsName, Context.MODE_PRIVATE);
			actAwardPrefsEditor = actAwardPrefs.edit();
		}
		// Reads the display while either scale is still 1.0. dpiScale is densityDpi divided by
		// 240, so 480 dpi gives 2.0 and 160 dpi about 0.67; a 240 dpi screen keeps dpiScale at
		// 1.0, so every later call reads the metrics again.
		if (dpiScale == 1.0f || densityScale == 1.0f) {
			try {
				WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				dpiScale = (metrics.densityDpi / 240.0f);
				// If resources is null here, the NullPointerException is caught, leaving
				// densityScale at 1.0 while dpiScale has already been set.
				densityScale = resources.getDisplayMetrics().density;
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		try {
			// A failure in the SDK setup is swallowed, so the rest of initialization still counts
			// as done.
			initWxApi(ctx);
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
	
	/**
	 * Posts a status-bar notification that opens ByPasser when tapped, after saving type and
	 * filter in the main prefs. A null or empty message does nothing. Every failure is swallowed;
	 * if initialize has not set notificationManager, nothing is shown.
	 */
	public static void showNotification(Context ctx, String message, String type, String filter) {
		if (message == null || message.length() == 0) {
			return;
		}
		try {
		Notification notify = new Notification(R.drawable.icon, message, System.currentTimeMillis());
		// DEFAULT_ALL adds the default sound, vibration and lights, and AUTO_CANCEL removes the
		// notification once it is tapped.
		notify.defaults = Notification.DEFAULT_ALL;
		notify.flags = notify.flags | Notification.FLAG_AUTO_CANCEL;
		try {
			// Loads the main prefs here as well, so this call also works before initialize has
			// run.
			if (mainPrefs == null || mainPrefsEditor == null) {
				mainPrefs = ctx.getSharedPreferences(mainPrefsName, Context.MODE_PRIVATE);
				mainPrefsEditor = mainPrefs.edit();
			}
			// A null argument leaves the value saved earlier in place; commit runs only when at
			// least one value was put.
			if (type != null) {
				mainPrefsEditor.putString("notify_cmd", type);
			}
			if (filter != null) {
				mainPrefsEditor.putString("notify_obj", filter);
			}
			if (type != null || filter != null) {
				mainPrefsEditor.commit();
			}
		} catch (Exception e1) {
		} catch (Error e1) {
		}
		Intent launchIntent = new Intent(ctx, ByPasser.class);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
		// activity with the new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notify.setLatestEventInfo(ctx, ctx.getString(R.string.app_name), message, pendingIntent);
		// The fixed id 1 means each new notification replaces the one before it.
		notificationManager.notify(1, notify);
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
	
	/**
	 * Returns true if the file decodes as a bitmap; if it does not, the file is deleted and false
	 * is returned. A null file throws NullPointerException to the caller.
	 */
	public static boolean isValidImage(File file) {
		boolean result = false;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding at a quarter of the size in RGB_565 keeps the test cheap: a 1000×800 image
		// gives a 250×200 bitmap at 2 bytes per pixel, 100,000 bytes.
		options.inSampleSize = 4;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap != null) {
			result = true;
			if (!bitmap.isRecycled()) {
				// The bitmap only serves as a test, so its pixels are freed at once; System.gc is
				// only a hint to the runtime.
				bitmap.recycle();
				System.gc();
			}
		} else {
			// Also reached for a missing path, where delete just returns false.
			file.delete();
		}
		return result;
	}
	
	/**
	 * Stores command, characterId, filterText and type under the keys COMMAND, CHARACTERID,
	 * FILTERTEXT and TYPE. If all four keys exist, all are overwritten. Otherwise only the missing keys are
	 * filled and existing values are kept.
	 */
	public static boolean saveCommandParams(String command, String characterId, String filterText, String type) {
		// Returns false only when an exception occurs, for example when mainPrefs or
		// mainPrefsEditor is still null because initialize has not run.
		boolean result = true;
		try {
			if (mainPrefs.contains("COMMAND") && mainPrefs.contains("CHARACTERID") && mainPrefs.contains("FILTERTEXT") && mainPrefs.contains("TYPE")) {
				mainPrefsEditor.putString("COMMAND", command);
				mainPrefsEditor.putString("CHARACTERID", characterId);
				mainPrefsEditor.putString("FILTERTEXT", filterText);
				mainPrefsEditor.putString("TYPE", type);
				mainPrefsEditor.commit();
			} else {
				if (!mainPrefs.contains("COMMAND")) {
					mainPrefsEditor.putString("COMMAND", command);
				}
				if (!mainPrefs.contains("CHARACTERID")) {
					mainPrefsEditor.putString("CHARACTERID", characterId);
				}
				if (!mainPrefs.contains("FILTERTEXT")) {
					mainPrefsEditor.putString("FILTERTEXT", filterText);
				}
				if (!mainPrefs.contains("TYPE")) {
					mainPrefsEditor.putString("TYPE", type);
				}
				mainPrefsEditor.commit();
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Writes a display name for each pack key; a key is zh-tw followed by the pack's folder name,
	 * and most packs also get a _Png twin with the same display name. Existing values under these
	 * keys are overwritten, other keys are kept, and commit saves them synchronously.
	 * galleryPrefsEditor must be set first, as initialize does.
	 */
	public static void savePackNames() {
		galleryPrefsEditor.putString("zh-twLittle_Ginger_Pics", "小薑絲圖片包");
		galleryPrefsEditor.putString("zh-twLittle_Ginger_Pics_Png", "小薑絲圖片包");
		galleryPrefsEditor.putString("zh-twZodiac_Chicken_Pics", "十二生肖圖片包(可愛小雞篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Chicken_Pics_Png", "十二生肖圖片包(可愛小雞篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Dog_Pics", "十二生肖圖片包(可愛狗狗篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Dog_Pics_Png", "十二生肖圖片包(可愛狗狗篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Pig_Pics", "十二生肖圖片包(可愛豬豬篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Pig_Pics_Png", "十二生肖圖片包(可愛豬豬篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Horse_Pics", "十二生肖圖片包(可愛小馬篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Horse_Pics_Png", "十二生肖圖片包(可愛小馬篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Sheep_Pics", "十二生肖圖片包(可愛羊羊篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Sheep_Pics_Png", "十二生肖圖片包(可愛羊羊篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Monkey_Pics", "十二生肖圖片包(可愛阿猴篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Monkey_Pics_Png", "十二生肖圖片包(可愛阿猴篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Rabbit_Pics", "十二生肖圖片包(可愛兔兔篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Rabbit_Pics_Png", "十二生肖圖片包(可愛兔兔篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Dragon_Pics", "十二生肖圖片包(可愛小龍篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Dragon_Pics_Png", "十二生肖圖片包(可愛小龍篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Snake_Pics", "十二生肖圖片包(可愛阿蛇篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Snake_Pics_Png", "十二生肖圖片包(可愛阿蛇篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Rat_Pics", "十二生肖圖片包(可愛阿鼠篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Rat_Pics_Png", "十二生肖圖片包(可愛阿鼠篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Cow_Pics", "十二生肖圖片包(可愛小牛篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Cow_Pics_Png", "十二生肖圖片包(可愛小牛篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Tiger_Pics", "十二生肖圖片包(可愛虎虎篇)");
		galleryPrefsEditor.putString("zh-twZodiac_Tiger_Pics_Png", "十二生肖圖片包(可愛虎虎篇)");
		galleryPrefsEditor.putString("zh-twFatDudu_Leisure_Pics", "肥肥與嘟嘟(休閒娛樂篇)");
		galleryPrefsEditor.putString("zh-twFatDudu_Leisure_Pics_Png", "肥肥與嘟嘟(休閒娛樂篇)");
		galleryPrefsEditor.putString("zh-twKids_Filial_Pics", "小乖寶圖片包(孝親篇)");
		galleryPrefsEditor.putString("zh-twKids_Filial_Pics_Png", "小乖寶圖片包(孝親篇)");
		galleryPrefsEditor.putString("zh-twOTAKU_Working_Pics", "宅宅圖片包(職場生存篇)");
		galleryPrefsEditor.putString("zh-twOTAKU_Working_Pics_Png", "宅宅圖片包(職場生存篇)");
		galleryPrefsEditor.putString("zh-twClassReunion_Bless_Pics", "大頭寶寶同學會(歡樂祝福篇)");
		galleryPrefsEditor.putString("zh-twClassReunion_Bless_Pics_Png", "大頭寶寶同學會(歡樂祝福篇)");
		galleryPrefsEditor.putString("zh-twKids_ChildrensDay_Pics", "小乖寶圖片包(歡樂兒童節)");
		galleryPrefsEditor.putString("zh-twKids_ChildrensDay_Pics_Png", "小乖寶圖片包(歡樂兒童節)");
		galleryPrefsEditor.putString("zh-twOL_Quarrel_Pics", "小資女圖片包(吵架篇)");
		galleryPrefsEditor.putString("zh-twOL_Quarrel_Pics_Png", "小資女圖片包(吵架篇)");
		galleryPrefsEditor.putString("zh-twLinda_TVPalace_Pics", "琳達圖片包(甄嬛篇)");
		galleryPrefsEditor.putString("zh-twLinda_TVPalace_Pics_Png", "琳達圖片包(甄嬛篇)");
		galleryPrefsEditor.putString("zh-twOL_Working_Pics", "小資女圖片包(上班篇)");
		galleryPrefsEditor.putString("zh-twOL_Working_Pics_Png", "小資女圖片包(上班篇)");
		galleryPrefsEditor.putString("zh-twWBC2013_3Hair_Pics", "三毛弟圖片包(世棒經典篇)");
		galleryPrefsEditor.putString("zh-twWBC2013_3Hair_Pics_Png", "三毛弟圖片包(世棒經典篇)");
		galleryPrefsEditor.putString("zh-twV_Day_3HairAndJuJu_Pics", "三毛弟與啾啾妹(情人節限時下載)");
		galleryPrefsEditor.putString("zh-twV_Day_3HairAndJuJu_Pics_Png", "三毛弟與啾啾妹(情人節限時下載)");
		galleryPrefsEditor.putString("zh-twHappy_CNewYear", "小樂圖片包(古裝新年篇)");
		galleryPrefsEditor.putString("zh-twHappy_CNewYear_Png", "小樂圖片包(古裝新年篇)");
		galleryPrefsEditor.putString("zh-twSunshine_CNewYear", "小喜圖片包(古裝新年篇)");
		galleryPrefsEditor.putString("zh-twSunshine_CNewYear_Png", "小喜圖片包(古裝新年篇)");
		galleryPrefsEditor.putString("zh-twPanda_CNewYear", "胖達圖片包(新年篇)");
		galleryPrefsEditor.putString("zh-twPanda_CNewYear_Png", "胖達圖片包(新年篇)");
		galleryPrefsEditor.putString("zh-twJoseph_CNewYear", "喬瑟夫圖片包(古裝新年篇)");
		galleryPrefsEditor.putString("zh-twJoseph_CNewYear_Png", "喬瑟夫圖片包(古裝新年篇)");
		galleryPrefsEditor.putString("zh-twLinda_CNewYear", "琳達圖片包(古裝新年篇)");
		galleryPrefsEditor.putString("zh-twLinda_CNewYear_Png", "琳達圖片包(古裝新年篇)");
		galleryPrefsEditor.putString("zh-twJoseph_AncientDress_Pics", "喬瑟夫圖片包(古裝生活篇)");
		galleryPrefsEditor.putString("zh-twJoseph_AncientDress_Pics_Png", "喬瑟夫圖片包(古裝生活篇)");
		galleryPrefsEditor.putString("zh-twLinda_AncientDress_Pics", "琳達圖片包(古裝生活篇)");
		galleryPrefsEditor.putString("zh-twLinda_AncientDress_Pics_Png", "琳達圖片包(古裝生活篇)");
		galleryPrefsEditor.putString("zh-twJoseph_Blush_Pics", "喬瑟夫圖片包(肉麻篇)");
		galleryPrefsEditor.putString("zh-twJoseph_Blush_Pics_Png", "喬瑟夫圖片包(肉麻篇)");
		galleryPrefsEditor.putString("zh-twLinda_Blush_Pics", "琳達圖片包(肉麻篇)");
		galleryPrefsEditor.putString("zh-twLinda_Blush_Pics_Png", "琳達圖片包(肉麻篇)");
		galleryPrefsEditor.putString("zh-twSnowwoman2012Xmas_Pics", "小雪圖片包(歡樂聖誕篇)");
		galleryPrefsEditor.putString("zh-twSnowwoman2012Xmas_Pics_Png", "小雪圖片包(歡樂聖誕篇)");
		galleryPrefsEditor.putString("zh-twLaLaBoy2012Xmas_Pics", "拉拉Boy圖片包(歡樂聖誕篇)");
		galleryPrefsEditor.putString("zh-twLaLaBoy2012Xmas_Pics_Png", "拉拉Boy圖片包(歡樂聖誕篇)");
		galleryPrefsEditor.putString("zh-twCoffeeDog2012Xmas_Pics", "汪爵圖片包(歡樂聖誕篇)");
		galleryPrefsEditor.putString("zh-twCoffeeDog2012Xmas_Pics_Png", "汪爵圖片包(歡樂聖誕篇)");
		galleryPrefsEditor.putString("zh-twChicken2012Xmas_Pics", "浪雞劍客圖片包(歡樂聖誕篇)");
		galleryPrefsEditor.putString("zh-twChicken2012Xmas_Pics_Png", "浪雞劍客圖片包(歡樂聖誕篇)");
		galleryPrefsEditor.putString("zh-twJoseph_Pics", "喬瑟夫圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twJoseph_Pics_Png", "喬瑟夫圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twLinda_Pics", "琳達圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twLinda_Pics_Png", "琳達圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twCoffeeDog_Pics", "汪爵圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twCoffeeDog_Pics_Png", "汪爵圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twPanda_Pics", "胖達圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twPanda_Pics_Png", "胖達圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twChicken_Pics", "浪雞劍客圖片包(生活篇)");
		galleryPrefsEditor.putString("zh-twChicken_Pics_Png", "浪雞劍客圖片包(生活篇)");
		// These two entries and the video packs below have no _Png twin.
		galleryPrefsEditor.putString("zh-twHalloween3Animal_Pics", "萬聖節動物派對");
		galleryPrefsEditor.putString("zh-twHalloween3Ghost_Pics", "萬聖節靈界派對");
		galleryPrefsEditor.putString("zh-twJoseph_Vdos", "喬瑟夫影片包(生活篇)");
		galleryPrefsEditor.putString("zh-twLinda_Vdos", "琳達影片包(生活篇)");
		galleryPrefsEditor.putString("zh-twCoffeeDog_Vdos", "汪爵影片包(生活篇)");
		galleryPrefsEditor.putString("zh-twPanda_Vdos", "胖達影片包(生活篇)");
		galleryPrefsEditor.putString("zh-twChicken_Vdos", "浪雞劍客影片包(生活篇)");
		galleryPrefsEditor.commit();
	}
	
	/**
	 * Reads the id from resource pf13 and passes it to the SDK calls; a failure is thrown to the
	 * caller, and initialize catches it. Each call replaces both wxApi and wxAppId.
	 */
	public static void initWxApi(Context ctx) {
		wxAppId = ctx.getString(R.string.pf13);
		wxApi = n.a(ctx, wxAppId, true);
		wxApi.a(wxAppId);
	}
	
}
