/*
 * Static helpers that decode bitmaps with down-sampling and retry on OutOfMemoryError; read,
 * write, copy and delete files; format sizes and paths; guess file types from leading bytes; read
 * HTTP headers; and show dialogs or start a video player. Unless appending, the write methods
 * first call ensureFileDeleted, and if that removal fails they return false without writing.
 * deleteRecursively and deleteDirectory call each other to descend into subfolders.
 * listFilesByExtension reconfigures the shared static fileFilter on every call. Many methods catch
 * their exceptions and report failure as null, false, an empty string or a default value.
 */
package com.welberix.funnystickers.archive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.widget.ImageView;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;

/**
 * Has no instance state; fileFilter is the only static state.
 */
public class FileUtils {

	/**
	 * Public and mutable; listFilesByExtension sets its patterns and matchAll before each listing,
	 * so any other code changing it affects the next listing.
	 */
	public static SubstringFilter fileFilter = new DefaultNameFilter();

	/**
	 * Parses the string form of the API level; a non-numeric value yields 0, which
	 * getScreenOrientation then treats as an old platform.
	 */
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	/**
	 * Divides the shorter side by its requested size and rounds up. For a 4000x3000 image and a
	 * 1000x1000 request, width is larger, so the result is ceil(3000/1000) = 3; images already
	 * within both limits get 1.
	 */
	public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = (int) Math.ceil((double) height / reqHeight);
			} else {
				inSampleSize = (int) Math.ceil((double) width / reqWidth);
			}
		}

		return inSampleSize;
	}

	/**
	 * The caller's stream is wrapped, not closed, and its ownership stays with the caller.
	 */
	public static Bitmap decodeStream(InputStream is) {
		boolean notSucceed = true;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bitmap = null;
		// On OutOfMemoryError the decode is retried with inSampleSize one higher, with no upper
		// bound, from the start of the stream, which is marked for that. RGB_565 uses 2 bytes per
		// pixel instead of 4 for ARGB_8888.
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);
		while (notSucceed) {
			try {
				bitmap = BitmapFactory.decodeStream(is, null, options);
				notSucceed = false;
			} catch (OutOfMemoryError oom) {
				options.inSampleSize++;
				System.gc();
				// If the buffered data can't be rewound, the loop ends and null is returned,
				// because bitmap was never assigned.
				try {
					is.reset();
				} catch (IOException e) {
					notSucceed = false;
				}
			}
		}
		return bitmap;
	}

	/**
	 * Reopens the file on each attempt, so no mark or reset is needed; BitmapFactory returns null
	 * rather than throwing for missing or undecodable files, which also ends the loop.
	 */
	public static Bitmap decodeFile(String path) {
		boolean notSucceed = true;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bitmap = null;
		while (notSucceed) {
			try {
				bitmap = BitmapFactory.decodeFile(path, options);
				notSucceed = false;
			} catch (OutOfMemoryError oom) {
				options.inSampleSize++;
				System.gc();
			}
		}
		return bitmap;
	}

	public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight, boolean donotCareSize) {
		boolean notSucceed = true;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;

		// With inJustDecodeBounds set, this call only fills outWidth and outHeight without
		// allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int photoWidth = options.outWidth;
		int photoHeight = options.outHeight;

		// inSampleSize doubles per halving. For 4000x3000 with 1000x1000 requested, the default
		// mode stops at 2000x1500 with inSampleSize 2; with donotCareSize it goes on to 1000x750
		// and inSampleSize 4.
		while (donotCareSize ? (photoWidth / 2 >= reqWidth || photoHeight / 2 >= reqHeight) : (photoWidth / 2 >= reqWidth && photoHeight / 2 >= reqHeight)) {
			photoWidth /= 2;
			photoHeight /= 2;
			options.inSampleSize *= 2;
		}

		// The bounds-only flag must be cleared, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bitmap = null;
		while (notSucceed) {
			try {
				bitmap = BitmapFactory.decodeFile(path, options);
				notSucceed = false;
			} catch (OutOfMemoryError oom) {
				// After a failure the sample size grows by one, not by doubling, so 4 becomes 5 on
				// the next try.
				options.inSampleSize++;
				System.gc();
			}
		}
		return bitmap;
	}

	/**
	 * Reads the default display's metrics; the point stays (0, 0) only if reading them fails.
	 */
	public static Point getScreenSize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();  
		DisplayMetrics displaysMetrics = new DisplayMetrics();
        display.getMetrics(displaysMetrics);
        Point result = new Point(0, 0);
        try {
	        result.x = displaysMetrics.widthPixels;  
	        result.y = displaysMetrics.heightPixels;
	    } catch(Exception ignore) {
	    }
			
		return result;
	}

	/**
	 * An empty parent path yields the key alone, and an empty key yields the parent unchanged;
	 * otherwise parent "a" and key "b" give "a/b" with the platform separator.
	 */
	public static File childFile(File parent, String key) {
		if (parent.getPath().length() == 0) {
			return new File(key);
		}
		if (key.length() == 0) {
			return parent;
		}
		return new File(parent.getPath() + File.separator + key);
	}

	/**
	 * Every kept line is trimmed and ends with the platform line separator, the last one included;
	 * any failure returns null.
	 */
	public static String readFileToString(File file, boolean removeBlankLine) {
		try {
			String content = "";
			FileInputStream fis = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmedLine = line.trim();
				if (trimmedLine.length() == 0 && removeBlankLine) {
					continue;
				}
				content += trimmedLine + System.getProperty("line.separator");
			}
			reader.close();
			fis.close();
			return content;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null argument fails on unboxing and the catch leaves "Unknow". Bytes below 1024 print as
	 * an integer; larger sizes use two decimals with the default locale's separator, so 1536 gives
	 * "1.50 KB".
	 */
	public static String formatFileSize(Long fileSize) {
		String result = "Unknow";
		String showUnit = "";
		double showSize = 0.0;
		try {
			if (fileSize >= 1024 * 1024 * 1024) {
				showUnit = " GB";
				showSize = fileSize / (1024 * 1024 * 1024.0);
			} else if (fileSize >= 1024 * 1024) {
				showUnit = " MB";
				showSize = fileSize / (1024 * 1024.0);
			} else if (fileSize >= 1024) {
				showUnit = " KB";
				showSize = fileSize / 1024.0;
			} else {
				return fileSize + " Bytes";
			}

			if (showUnit.length() > 0) {
				result = String.format(Locale.getDefault(), "%.02f", showSize) + showUnit;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Makes sure exactly one separator sits at the joint when only one side carries it: "a/" with
	 * "/b", "a" with "b", "a/" with "b" and "a" with "/b" all give "a/b".
	 */
	public static String joinPath(String basePath, String append) {
		if (basePath.length() == 0) {
			return append;
		}

		if (append.length() == 0) {
			return basePath;
		}

		String pathSeparator = File.separator;
		if (basePath.endsWith(pathSeparator)) {
			if (append.startsWith(pathSeparator)) {
				return basePath + append.substring(1);
			} else {
				return basePath + append;
			}
		} else {
			if (append.startsWith(pathSeparator)) {
				return basePath + append;
			} else {
				return basePath + pathSeparator + append;
			}
		}
	}

	/**
	 * Returns an empty string for null or empty input or on any failure. Otherwise it returns a
	 * type name, or "unknown type: " followed by the two-byte code.
	 */
	public static String detectFileType(final byte[] b) {
		String type = "";
		try {
			String filetypeCode = "";
			String filetypeCode2 = "";
			String headerCode = "";
			byte[] test = new byte[8];

			try {
				if (b == null || b.length == 0) {
					return "";
				}

				try {
					// Input shorter than eight bytes throws part way through this copy; the catch
					// keeps going, and the uncopied slots stay 0.
					test[0] = b[0];
					test[1] = b[1];
					test[2] = b[2];
					test[3] = b[3];
					test[4] = b[4];
					test[5] = b[5];
					test[6] = b[6];
					test[7] = b[7];
				} catch (Exception e) {
				} catch (Error e) {
				}

				// file type code from the first two bytes
				for (int i = 0; i < 2; i++) {
					try {
						// Each byte is masked to 0..255 and appended in decimal with no separator,
						// so leading bytes 255 and 216 give "255216", which the switch maps to
						// "jpg".
						filetypeCode += Integer.toString(test[i] & 0xFF);
					} catch (Exception e) {
						break;
					} catch (Error e) {
						break;
					}
				}

				// file type code from the first three bytes
				for (int i = 0; i < 3; i++) {
					try {
						filetypeCode2 += Integer.toString(test[i] & 0xFF);
					} catch (Exception e) {
						break;
					} catch (Error e) {
						break;
					}
				}

				// get file header code
				for (int i = 4; i < 8; i++) {
					try {
						headerCode += Integer.toString(test[i] & 0xFF);
					} catch (Exception e) {
						break;
					} catch (Error e) {
						break;
					}
				}

				// normal file type
				switch (Integer.parseInt(filetypeCode)) {
				case 6677:
					type = "bmp";
					break;
				case 7173:
					type = "gif";
					break;
				case 7784:
					type = "midi";
					break;
				case 7790: // exe
					type = "exe";
					break;
				case 8075:
					type = "zip";
					break;
				case 8297:
					type = "rar";
					break;
				case 13780:
					type = "png";
					break;
				case 102100:
					type = "txt";
					break;
				case 210187:
					type = "txt";
					break;
				case 255216:
					type = "jpg";
					break;
				default:
					type = ("unknown type: " + filetypeCode);
					// special file type
					if (headerCode.equals("102116121112")) {
						type = "mp4";
					}
				}
			} catch (Exception e) {
				return "";
			} catch (Error e) {
				return "";
			}
		} catch (Exception e) {
			return "";
		} catch (Error e) {
			return "";
		}
		return type;
	}

	/**
	 * A null array throws inside the loop and the catch returns an empty string; an empty array
	 * also gives an empty string.
	 */
	public static String joinStrings(String[] list, String sep) {
		String result = "";
		try {
			for (int i = 0; i < list.length; i++) {
				if (i == 0) {
					result += list[i];
				} else {
					result += sep + list[i];
				}
			}
		} catch (Exception e) {
			return "";
		} catch (Error e) {
			return "";
		}
		return result;
	}

	/**
	 * Returns the value of the first header whose name matches without regard to case; a null
	 * array or no match gives null.
	 */
	public static String getContentLength(Header[] headers) {
		try {
			for (Header header : headers) {
				if (header.getName().equalsIgnoreCase("Content-Length")) {
					return header.getValue();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The player is started for a result with request code R.id.detailpreviewplay, so the reply
	 * arrives in the given activity's onActivityResult under that code, with videoList passed
	 * along under AppConfig.tmpBeforePlayKey.
	 */
	public static void playVideo(Activity context, String filePath, String... videoList) {
		File videoFile = new File(filePath);
		if (videoFile.isFile()) {
			Intent playerIntent = new Intent();
			playerIntent.setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(videoFile), "video/mp4");
			playerIntent.putExtra(AppConfig.tmpBeforePlayKey, videoList);
			context.startActivityForResult(playerIntent, R.id.detailpreviewplay);
		} else {
			// Skips the dialog while the activity is finishing, because its window may already be
			// gone.
			if (!context.isFinishing()) {
				new AlertDialog.Builder(context).setTitle("檔案不存在").setMessage("選擇播放的檔案不存在！").setPositiveButton(R.string.comit, null).setCancelable(false).show();
			}
		}
	}

	/**
	 * Picks the MIME type from the path's ending, which is case-sensitive, so ".JPG" falls through
	 * to null. It then schedules a ScanFallbackNotifier on the handler's thread 10000 ms later,
	 * holding the same client, callback and file.
	 */
	public static void loadFileWithTimeout(Context context, File destFile, Handler handler, UriCallback callback) {
		MediaScanner scanner = new MediaScanner(context);
		HandlerScanCallback client = new HandlerScanCallback(destFile, scanner, handler, callback);

		String path = destFile.getAbsolutePath();

		if (path.endsWith(".mp4")) {
			scanner.startScan(client, "video/mp4");
		} else if (path.endsWith(".jpg")) {
			scanner.startScan(client, "image/jpeg");
		} else if (path.endsWith(".png")) {
			scanner.startScan(client, "image/png");
		} else {
			scanner.startScan(client, null);
		}

		handler.postDelayed(new ScanFallbackNotifier(client, callback, destFile), 10000);
	}

	/**
	 * A null or empty title, message or button text is replaced by a string resource. The button
	 * has no listener, so pressing it only closes the dialog, and cancel controls whether Back can
	 * close it.
	 */
	public static void showAlert(Context context, String title, String message, String btnText, boolean cancel) {
		String defaultTitle = context.getString(R.string.tips);
		String defaultMessage = context.getString(R.string.waiting);
		String defaultBtnText = context.getString(R.string.comit);
		
		if (title == null || title.length() == 0) {
			title = defaultTitle;
		}
		
		if (message == null || message.length() == 0) {
			message = defaultMessage;
		}
		
		if (btnText == null || btnText.length() == 0) {
			btnText = defaultBtnText;
		}
		
		new AlertDialog.Builder(context)
			.setTitle(title).setMessage(message).setPositiveButton(btnText, null).setCancelable(cancel).create().show();
	}
	
	/**
	 * Same defaults as showAlert, but the positive button goes through a DialogClickListener that
	 * wraps callback.
	 */
	public static void showAlertWithCallback(Context context, String title, String message, String btnText, boolean cancel, ActionCallback callback) {
		String defaultTitle = context.getString(R.string.tips);
		String defaultMessage = context.getString(R.string.waiting);
		String defaultBtnText = context.getString(R.string.comit);
		
		if (title == null || title.length() == 0) {
			title = defaultTitle;
		}
		
		if (message == null || message.length() == 0) {
			message = defaultMessage;
		}
		
		if (btnText == null || btnText.length() == 0) {
			btnText = defaultBtnText;
		}
		
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(btnText, new DialogClickListener(callback)).setCancelable(cancel).create().show();
	}

	/**
	 * If the drawable is not a BitmapDrawable, the cast throws before the view is cleared, and the
	 * catch leaves the view as it was.
	 */
	public static void recycleImageView(ImageView view) {
		try {
			BitmapDrawable bd = (BitmapDrawable) view.getDrawable();
			// The view drops the drawable before its bitmap is recycled, so it won't try to draw a
			// recycled bitmap.
			view.setImageDrawable(null);
			if (bd != null) {
				try {
					Bitmap thumbnail = bd.getBitmap();
					if (thumbnail != null && !thumbnail.isRecycled()) {
						thumbnail.recycle();
					}
				} catch (Exception e) {
				} catch (Error e) {
				} finally {
					// Runs whether or not recycling succeeded, removing the drawable's reference
					// back to the view.
					bd.setCallback(null);
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * Try-with-resources closes both streams. Any Exception or Error is caught, so the method
	 * returns normally whether or not the copy worked.
	 */
	public static void copyFile(File source, File dest) {
		try {
			if (!dest.exists()) dest.createNewFile();
			try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
				copyStream(is, os);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * Closes the caller's input stream after a successful copy.
	 */
	public static void copyStreamToFile(InputStream is, File dest) {
		try {
			if (!dest.exists()) dest.createNewFile();
			OutputStream os = new FileOutputStream(dest);
			copyStream(is, os);
			os.close();
			is.close();
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * Copies in 4096-byte chunks until end of stream and neither flushes nor closes either stream;
	 * that is left to the caller.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) != -1) {
			os.write(buf, 0, len);
		}
	}

	/**
	 * Writes with the platform default charset. The second close in the finally block is harmless
	 * after the first, and any I/O failure returns false.
	 */
	public static boolean writeText(String content, String fileLocation, boolean appendToEnd) {
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		try {
			if (appendToEnd || ensureFileDeleted(fileLocation)) {
				fos = new FileOutputStream(fileLocation, appendToEnd);
				bw = new BufferedWriter(new OutputStreamWriter(fos));
				bw.write(content);
				bw.flush();
				bw.close();
				fos.close();
				return true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException ignore) {
			}
			try {
				if (bw != null) bw.close();
			} catch (IOException ignore) {
			}
		}
		return false;
	}

	/**
	 * A missing folder makes list() return null; the resulting exception is caught and gives
	 * false. Failures to delete plain files are ignored, but a failed subfolder deletion stops the
	 * walk and returns false.
	 */
	public static boolean deleteRecursively(String folderLocation, boolean deleteFolder) {
		try {
			File folder = new File(folderLocation);
			String[] fileList = folder.list();
			if (fileList.length > 0) {
				for (int i = 0; i < fileList.length; i++) {
					String name = fileList[i];
					String pathName = joinPath(folderLocation, name);
					try {
						File innerFile = new File(pathName);
						if (innerFile.exists() && innerFile.isFile()) {
							innerFile.delete();
						} else {
							// Anything that isn't an existing plain file, such as a subfolder,
							// goes through deleteDirectory, which calls back here with
							// deleteFolder true.
							if (!deleteDirectory(pathName)) {
								return false;
							}
						}
					} catch (Exception e) {
						return false;
					}
				}

				if (deleteFolder) {
					return folder.delete();
				}
			} else {
				if (deleteFolder) {
					return folder.delete();
				}
			}
		} catch (Exception e) {
			return false;
		}
		// Reached when only the contents were to be removed.
		return true;
	}

	/**
	 * Writes one key, tab, value line per entry in HashMap iteration order. A non-String key
	 * causes a ClassCastException, and the method then returns false.
	 */
	public static boolean writeMap(HashMap map, String fileLocation, boolean appendToEnd) {
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		try {
			if (appendToEnd || ensureFileDeleted(fileLocation)) {
				fos = new FileOutputStream(fileLocation, appendToEnd);
				bw = new BufferedWriter(new OutputStreamWriter(fos));
				Iterator iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					bw.write(key + "\t" + map.get(key));
					bw.write(System.getProperty("line.separator"));
				}
				bw.flush();
				bw.close();
				fos.close();
				return true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException ignore) {
			}
			try {
				if (bw != null) bw.close();
			} catch (IOException ignore) {
			}
		}
		return false;
	}

	/**
	 * A null element throws inside the loop, so the method returns false after writing only part
	 * of the file.
	 */
	public static boolean writeLines(List<String> lines, String fileLocation, boolean appendToEnd) {
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		try {
			if (appendToEnd || ensureFileDeleted(fileLocation)) {
				fos = new FileOutputStream(fileLocation, appendToEnd);
				bw = new BufferedWriter(new OutputStreamWriter(fos));
				for (String line : lines) {
					bw.write(line);
					bw.write(System.getProperty("line.separator"));
				}
				bw.flush();
				bw.close();
				fos.close();
				return true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException ignore) {
			}
			try {
				if (bw != null) bw.close();
			} catch (IOException ignore) {
			}
		}
		return false;
	}

	/**
	 * Sizes the array from the file length and fills it with one read; any Exception or Error
	 * returns null.
	 */
	public static byte[] readFileBytes(File file) {
		byte[] readBytes = null;
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			readBytes = new byte[(int) raf.length()];
			raf.read(readBytes);
		} catch (Exception e) {
			return null;
		} catch (Error e) {
			return null;
		}
		return readBytes;
	}

	// 加密解密
	public static byte[] xorBytes(byte[] sourceBytes, byte[] key) {
		// Changes the array in place and returns that same array. Key bytes repeat cyclically, so
		// with a 3-byte key, byte 4 is combined with key[1]. Applying the same key twice gives
		// back the original bytes.
		for (int i = 0; i < sourceBytes.length; i++) {
			sourceBytes[i] ^= key[i % key.length];
		}
		return sourceBytes;
	}

	public static File[] listFilesByExtension(File directory, boolean matchAll, String... extNames) {
		// fileFilter is one static instance, so each call overwrites the patterns and matchAll flag
		// left by the previous call, and concurrent callers share that state.
		fileFilter.setPatterns(extNames);
		fileFilter.matchAll = matchAll;
		// Returns null if directory is not a directory or can't be listed.
		return directory.listFiles(fileFilter);
	}

	/**
	 * Trims each line and closes the caller's stream after a full read; a read failure returns
	 * null.
	 */
	public static String[] readLines(InputStream is, boolean removeBlankLine) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader bis = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = bis.readLine()) != null) {
				String trimmedLine = line.trim();
				if (trimmedLine.length() == 0 && removeBlankLine) {
					continue;
				}
				lines.add(trimmedLine);
			}
			bis.close();
			is.close();
			return lines.toArray(new String[lines.size()]);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Combines the rotation with the current width and height, so the result is correct both on
	 * devices whose natural orientation is portrait and on those whose natural orientation is
	 * landscape.
	 */
	public static int getScreenOrientation(Activity context) {
		int orientation = 0;
		Display display = context.getWindowManager().getDefaultDisplay();  
		DisplayMetrics displaysMetrics = new DisplayMetrics();
        display.getMetrics(displaysMetrics);
        int sdk = FileUtils.getSdkVersion();
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			if (displaysMetrics.widthPixels > displaysMetrics.heightPixels) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else {
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
			break;
		case Surface.ROTATION_90:
			// A device rotated 90 degrees that still shows taller than wide is landscape in its
			// natural orientation, so it is now upside-down portrait. The reverse constants exist
			// only from API level 9, so older levels fall back to plain portrait.
			if (displaysMetrics.widthPixels < displaysMetrics.heightPixels) {
				if (sdk >= 9) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
			} else {
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
			break;
		case Surface.ROTATION_180:
			if (displaysMetrics.widthPixels > displaysMetrics.heightPixels) {
				if (sdk >= 9) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
			} else {
				if (sdk >= 9) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
			}
			break;
		case Surface.ROTATION_270:
			if (displaysMetrics.widthPixels < displaysMetrics.heightPixels) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else {
				if (sdk >= 9) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
			}
			break;
		default:
			// Used only for a rotation value that matches none of the four Surface constants.
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}

		return orientation;
	}

	public static String getCurrentTimestamp() {
		// Gives a 14-digit year-to-second string in the local time zone. A new formatter per call
		// keeps SimpleDateFormat, which is not thread-safe, out of shared use.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return simpleDateFormat.format(new Date());
	}

	public static String decodeBase64ToString(byte[] base64Bytes) {
		// Malformed Base64 makes this call throw IllegalArgumentException, which is outside the
		// try and goes up to the caller.
		byte[] bytes = Base64.decode(base64Bytes, Base64.DEFAULT);
		String decodedStr = "";
		try {
			decodedStr = new String(bytes, "UTF-8");
		} catch (Exception e) {
		}
		return decodedStr;
	}

	/**
	 * Returns the first filename parameter of any Content-Disposition header, so "attachment;
	 * filename=a.mp4" gives "a.mp4". A null array or no match gives null.
	 */
	public static String getFileNameFromHeader(Header[] headers) {
		try {
			for (Header header : headers) { // 查詢標頭
				if ((header.getName()).equalsIgnoreCase("Content-Disposition")) { // 查詢名稱標頭
					HeaderElement[] elements = header.getElements(); // 取出所有成份
					for (HeaderElement he : elements) {
						NameValuePair[] nvps = he.getParameters();
						for (NameValuePair nvp : nvps) {
							if (nvp.getName().equalsIgnoreCase("filename")) {
								return nvp.getValue();
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Works like readFileToString but returns a list of lines with no separators added. Both
	 * readers are closed in finally, and any failure returns null.
	 */
	public static List<String> readFileLines(File 檔案, boolean 移除空白行) {
		List<String> 回傳行清單 = new ArrayList<String>();
		FileInputStream fis = null;
		BufferedReader 緩衝讀取器 = null;
		try {
			fis = new FileInputStream(檔案);
			緩衝讀取器 = new BufferedReader(new InputStreamReader(fis));
			String 單行文字;
			while ((單行文字 = 緩衝讀取器.readLine()) != null) {
				String 整理後單行文字 = 單行文字.trim();
				if (整理後單行文字.length() == 0 && 移除空白行) { // 濾掉無效行
					continue;
				}
				回傳行清單.add(整理後單行文字); // 加入至清單結尾
			}
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (緩衝讀取器 != null) {
					緩衝讀取器.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ignore) {
			}
		}

		return 回傳行清單;
	}

	/**
	 * A null path or a directory gives false.
	 */
	public static boolean isFile(String filePath) {
		if (filePath != null) {
			File targetFile = new File(filePath);
			if (targetFile.exists() && targetFile.isFile()) {
				return true;
			}
		}
		return false;
	}

	public static void deleteWithShell(File file) {
		if (file.exists()) {
			// pass the path as a single argument so spaces cannot split it
			String[] shellCommand = new String[] { "rm", "-r", file.getAbsolutePath() };
			Runtime runtime = Runtime.getRuntime();
			try {
				// The process is started but not waited on, so the file may still exist when this
				// method returns.
				runtime.exec(shellCommand);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Gives an 8-digit year-month-day string in the local time zone.
	 */
	public static String getCurrentDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		return simpleDateFormat.format(new Date());
	}

	public static byte[] decodeBase64(byte[] bytes) {
		// A null array throws NullPointerException at bytes.length.
		return Base64.decode(bytes, 0, bytes.length, Base64.DEFAULT);
	}

	public static String encodeBase64(String str) {
		String encoded = "";
		try {
			// With the DEFAULT flag, Android's Base64 adds line breaks to long output and ends it
			// with a newline; a null input is caught and gives an empty string.
			encoded = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (Exception e) {
		}
		return encoded;
	}

	public static byte[] getUtf8Bytes(String str) {
		try {
			// A null argument throws and is caught, so the result is null.
			return str.getBytes("UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Reports true when no plain file is at the path, so a directory there also counts as deleted,
	 * and a later open for writing then fails.
	 */
	public static boolean ensureFileDeleted(String fileLocation) {
		if (!isFile(fileLocation)) {
			return true;
		} else {
			try {
				new File(fileLocation).delete();
				if (!isFile(fileLocation)) {
					return true;
				}
			} catch (Exception ignore) {
			}
		}
		return false;
	}

	public static boolean isDirectory(String dir) {
		File file = new File(dir);
		return file.exists() && file.isDirectory();
	}

	public static boolean deleteDirectory(String location) {
		// Also removes the folder itself; deleteRecursively calls this for each subfolder.
		return deleteRecursively(location, true);
	}
}
