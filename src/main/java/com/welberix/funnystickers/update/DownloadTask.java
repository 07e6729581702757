/*
 * Follows Android's AsyncTask order: onPreExecute posts ShowProgressTask, doInBackground copies
 * its arguments into a String array for download, onProgressUpdate routes to handleProgress, and
 * onPostExecute routes to deliverResult. The constructor string fixes downloadType, which then
 * chooses the form fields, target folder, fallback file name, validation rule and listener method.
 * All dialog work goes through handler as posted runnables, which share progressDialog and
 * cancelled with this task. The static downloading flag is raised by the id constructor and
 * lowered when a result is delivered.
 */
package com.welberix.funnystickers.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.ArchiveReader;
import com.welberix.funnystickers.archive.FileUtils;
import com.welberix.funnystickers.archive.HttpUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs one form POST through the shared AppConfig.downloadClient and streams the response body into
 * a file named by the response headers. It then checks the file and reports through listener.
 * handler and listener are used without null checks, so both must be set before execute.
 */
public class DownloadTask extends AsyncTask{
	Activity activity = null;
	public ProgressDialog progressDialog = null;
	/**
	 * Every dialog runnable runs on this handler's thread and reads or replaces progressDialog
	 * there.
	 */
	public Handler handler = null;
	
	/**
	 * Static flag shared by all tasks: set by the three-argument constructor, cleared in
	 * deliverResult whether or not the download worked.
	 */
	public static boolean downloading = false;
	
	String itemId = null;
	String tag = null;
	String label = null;
	String kind = null;
	/**
	 * Parsed from the content length header; it is 0 when the header is absent, which keeps the
	 * percent at 0.
	 */
	Long totalLength = null;
	
	/**
	 * Set by the cancel button or by a failed dialog setup; the copy loop checks it after each
	 * read, before writing.
	 */
	boolean cancelled = false;
	/**
	 * Holds the target folder until the file name is known, then the file resolved inside that
	 * folder.
	 */
	File targetFile = null;
	/**
	 * The folder targetFile was resolved in, passed to onResultWithDir for package downloads.
	 */
	File baseDir = null;
	/**
	 * Stays null when the constructor string matches none of the known values, and then
	 * deliverResult calls no listener method.
	 */
	DownloadType downloadType = null;
	
	public DownloadListener listener = null;
	
	/**
	 * Maps a UI type to a package or preview kind, for example downloadpng to ZIPPNGPACKAGE; kind
	 * keeps the raw string, which is sent as dp along with id.
	 */
	public DownloadTask(Activity act, String uiType, String id){
		// Raised at construction, not at execute; only deliverResult lowers it.
		downloading = true;
		
		// Storage folders and app config are prepared here, before download reads filesDir,
		// appRootDir and activityDir.
		AppConfig.createStorageDirs();
		AppConfig.initialize(act);
		activity = act;
		
		kind = uiType;
		if (uiType.equals("downloadvdo")){
			downloadType = DownloadType.ZIPVDOPACKAGE;
		}else{
			if (uiType.equals("downloadimg")){
				downloadType = DownloadType.ZIPIMGPACKAGE;
			}else{
				if (uiType.equals("preview")){
					downloadType = DownloadType.PFMP4PREVIEW;
				}else{
					if (uiType.equals("previewimg")){
						downloadType = DownloadType.PFIMGPREVIEW;
					}else{
						if (uiType.equals("downloadpng")){
							downloadType = DownloadType.ZIPPNGPACKAGE;
						}else{
							if (uiType.equals("previewpng")){
								downloadType = DownloadType.PFPNGPREVIEW;
							}
						}
					}	
				}
			}
		}
		
		itemId = id;
	}
	
	/**
	 * List or activity fetch with no item id, where kind is sent as info; this constructor leaves
	 * the static downloading flag untouched.
	 */
	public DownloadTask(Activity act, String flag){
		AppConfig.createStorageDirs();
		AppConfig.initialize(act);
		
		activity = act;
		kind = flag;
		
		itemId = null;
		if (flag.equals("vdo")){
			downloadType = DownloadType.ZIPVDOFILE;
		}else{
			if (flag.equals("img")){
				downloadType = DownloadType.ZIPIMGFILE;
			}else{
				if (flag.equals("act")){
					downloadType = DownloadType.ZIPACTFILE;
				}else{
					if (flag.equals("png")){
						downloadType = DownloadType.ZIPPNGFILE;
					}
				}
			}
		}
	}
	
	// Resolves a file name inside the given directory, rejecting names that lead outside of it.
	private static File resolveInside(File base, String name) throws IOException{
		File file = new File(base.getPath() + File.separator + name);
		String basePath = base.getCanonicalPath();
		// The trailing separator makes a sibling folder such as files2 fail the prefix test
		// against files plus separator.
		if(basePath.endsWith(File.separator) != true){
			basePath = basePath + File.separator;
		}
		// Example: base /a/files and name ../files2/x resolve to /a/files2/x, which lacks the
		// /a/files/ prefix and is rejected.
		if(file.getCanonicalPath().startsWith(basePath) != true){
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}
	
	// Checks that a downloaded file has the content expected for the current download type.
	private boolean validate(File f){
		boolean result = false;
		try{
			// Activity files are judged by content, not by name: they pass when their act entry
			// reads as non-empty text.
			if((downloadType == DownloadType.ZIPACTFILE) && (f.length() > 0)){
				ArchiveReader reader = new ArchiveReader(f);
				if(reader.readEntryText("act").equals("") != true){
					result = true;
				}
			}else if(f.getName().toLowerCase(Locale.getDefault()).endsWith("jpg") && (f.length() > 0)){
				result = AppConfig.isValidImage(f);
			}else if(f.getName().toLowerCase(Locale.getDefault()).endsWith("png") && (f.length() > 0)){
				result = AppConfig.isValidImage(f);
			}else if(f.getName().toLowerCase(Locale.getDefault()).endsWith("zip") && (f.length() > 0)){
				// Zip checks need at least one entry: list files must contain list.tlj01, and
				// packages must have a first non-directory entry with the expected extension.
				ZipFile zipFile = new ZipFile(f);
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				
				if(entries.hasMoreElements() == true){
					ZipEntry entry = entries.nextElement();
					if((downloadType == DownloadType.ZIPIMGFILE) || (downloadType == DownloadType.ZIPPNGFILE)){
						if(zipFile.getEntry("list.tlj01") != null){
							result = true;
						}else{
							result = false;
						}
					}else if(downloadType == DownloadType.ZIPIMGPACKAGE){
						// Skips leading directory entries; for example, a package listing dir/
						// then dir/a.jpg is judged by a.jpg.
						while(entry.isDirectory() == true){
							entry = entries.nextElement();
						}
						if(entry.getName().endsWith("jpg") == true){
							result = true;
						}else{
							result = false;
						}
					}else if(downloadType == DownloadType.ZIPPNGPACKAGE){
						while(entry.isDirectory() == true){
							entry = entries.nextElement();
						}
						if(entry.getName().endsWith("png") == true){
							result = true;
						}else{
							result = false;
						}
					}else if(downloadType == DownloadType.ZIPVDOFILE){
						if(zipFile.getEntry("list.tlj01") != null){
							result = true;
						}else{
							result = false;
						}
					}else if(downloadType == DownloadType.ZIPVDOPACKAGE){
						while(entry.isDirectory() == true){
							entry = entries.nextElement();
						}
						if(entry.getName().endsWith("mp4") == true){
							result = true;
						}else{
							result = false;
						}
					}else{
						// Other types with a zip name, such as a preview, pass once the archive
						// has any entry.
						result = true;
					}
				}else{
					result = false;
				}
				// Closed after every branch.
				zipFile.close();
			}else{
				// Empty files and other extensions fall through to true.
				result = true;
			}
		}catch (Exception e) {
			// Any exception, such as from an unreadable archive, counts as invalid.
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog is built later on the handler's thread, so progress runnables that run first
		// find progressDialog null and do nothing.
		handler.post(new ShowProgressTask(this));
		super.onPreExecute();
	}
	
	/**
	 * Code 1 replaces the dialog message and code 2 adds a percent step; other codes post nothing.
	 */
	protected void handleProgress(final String ... params) {
		if(params.length != 0){
			try{
				if(params[0].equals("1")){
					handler.post(new ProgressMessageTask(this, params));
				}else if(params[0].equals("2")){
					handler.post(new ProgressIncrementTask(this, params));
				}
			}catch(Exception e){
				
			}catch(Error er){
				
			}finally{
				// The base update call runs even when posting fails.
				super.onProgressUpdate(params); 
			}
		}
	}

	/**
	 * Posts the dismiss first, then picks the listener method by type: package downloads also get
	 * the base folder, while the others get only the file.
	 */
	protected void deliverResult(Boolean result){
		try{
			handler.post(new DismissProgressTask(this));
			
			if ((downloadType == DownloadType.ZIPVDOFILE) || (downloadType == DownloadType.ZIPIMGFILE) || (downloadType == DownloadType.ZIPPNGFILE)){
				listener.onResult(result, targetFile);
			}else if ((downloadType == DownloadType.ZIPIMGPACKAGE) || (downloadType == DownloadType.ZIPVDOPACKAGE) || (downloadType == DownloadType.ZIPPNGPACKAGE)){
				listener.onResultWithDir(result, targetFile, baseDir);
			}else if (downloadType == DownloadType.PFMP4PREVIEW){
				listener.onResult(result, targetFile);
			}else if ((downloadType == DownloadType.PFIMGPREVIEW) || (downloadType == DownloadType.PFPNGPREVIEW)){
				listener.onResult(result, targetFile);
			}else if (downloadType == DownloadType.ZIPACTFILE){
				listener.onResult(result, targetFile);
			}
		}catch(Exception e){
			// A listener that throws is called again, this time with false.
			listener.onResult(false, targetFile);
		}catch(Error er){
			listener.onResult(false, targetFile);
		}finally{
			// Lowered in finally, so a failed callback still clears the flag.
			downloading = false;
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Returns true for a valid saved file or for the failed-download log, and false otherwise,
	 * including for an empty argument list.
	 */
	protected Boolean download(String... params){
		if(params.length == 0){
			return false;
		}
		
		try{
			// The client is shared static state: it is created once, its URL is set when url or
			// post is missing, and its form parts are replaced on each call.
			if(AppConfig.downloadClient == null){
				AppConfig.downloadClient = new HttpUploader();
			}
			if ((AppConfig.downloadClient.url == null) || (AppConfig.downloadClient.post == null)){
				AppConfig.downloadClient.setUrl(AppConfig.mainServerUrl);
			}
			
			AppConfig.downloadClient.parts = new ArrayList<NameValuePair>();
		}catch(Exception e){
			return false;
		}catch(Error er){
			return false;
		}
		
		try{
			// Lists go to filesDir with info=kind; packages go to appRootDir, or to filesDir
			// without one, and previews go to filesDir, both with id and dp; activity files go to
			// activityDir with info.
			if((downloadType == DownloadType.ZIPVDOFILE) || (downloadType == DownloadType.ZIPIMGFILE) || (downloadType == DownloadType.ZIPPNGFILE)){
				targetFile = AppConfig.filesDir;
				AppConfig.downloadClient.parts.add(new BasicNameValuePair("info", kind));
			}else if ((downloadType == DownloadType.ZIPIMGPACKAGE) || (downloadType == DownloadType.ZIPPNGPACKAGE) || (downloadType == DownloadType.ZIPVDOPACKAGE)){
				if(AppConfig.appRootDir != null){
					if(AppConfig.appRootDir.exists() != true){
						AppConfig.appRootDir.mkdir();
					}
					targetFile = AppConfig.appRootDir;
				}else{
					targetFile = AppConfig.filesDir;
				}
				AppConfig.downloadClient.parts.add(new BasicNameValuePair("id", itemId));
				AppConfig.downloadClient.parts.add(new BasicNameValuePair("dp", kind));
			}else if ((downloadType == DownloadType.PFMP4PREVIEW) || (downloadType == DownloadType.PFIMGPREVIEW) || (downloadType == DownloadType.PFPNGPREVIEW)){
				targetFile = AppConfig.filesDir;
				AppConfig.downloadClient.parts.add(new BasicNameValuePair("id", itemId));
				AppConfig.downloadClient.parts.add(new BasicNameValuePair("dp", kind));
			}else if (downloadType == DownloadType.ZIPACTFILE){
				targetFile = AppConfig.activityDir;
				AppConfig.downloadClient.parts.add(new BasicNameValuePair("info", kind));
			}
								
			AppConfig.downloadClient.post.setEntity(new UrlEncodedFormEntity(AppConfig.downloadClient.parts, org.apache.http.protocol.HTTP.UTF_8));
			AppConfig.downloadClient.response = AppConfig.downloadClient.client.execute(AppConfig.downloadClient.post);
			AppConfig.downloadClient.headers = AppConfig.downloadClient.response.getAllHeaders();
			// contentLength receives the header length and fileName the header file name. A
			// missing length becomes "0".
			AppConfig.downloadClient.contentLength = FileUtils.getContentLength(AppConfig.downloadClient.headers);
			
			if(AppConfig.downloadClient.contentLength == null){
				AppConfig.downloadClient.contentLength = "0";
			}
			
			AppConfig.downloadClient.fileName = FileUtils.getFileNameFromHeader(AppConfig.downloadClient.headers);
			
			if((downloadType == DownloadType.ZIPVDOFILE) || (downloadType == DownloadType.ZIPIMGFILE) || (downloadType == DownloadType.ZIPPNGFILE) || (downloadType == DownloadType.ZIPIMGPACKAGE) || (downloadType == DownloadType.ZIPVDOPACKAGE) || (downloadType == DownloadType.ZIPPNGPACKAGE)){
				// With no name header, an HTML content type saves the reply under the
				// failed-download log name, which later returns true without validation; otherwise
				// the fallback zip name is used.
				if(AppConfig.downloadClient.fileName == null){
					try{
						for(Header header: AppConfig.downloadClient.headers){
							if(header.getName().equalsIgnoreCase("Content-Type") == true){
								HeaderElement[] elementsArray = header.getElements();
								for(HeaderElement element: elementsArray){
									if(element.getName().equalsIgnoreCase("text/html") == true){
										AppConfig.downloadClient.fileName = AppConfig.failedDownloadLogName;
									}
								}
							}
						}
					}catch(Exception exc){
						AppConfig.downloadClient.fileName = "sampledownload.zip";
					}catch(Error err){
						return false;
					}
					
					if(AppConfig.downloadClient.fileName == null){
						AppConfig.downloadClient.fileName = "sampledownload.zip";
					}
				}

				baseDir = targetFile;
				// A header name that would lead outside the folder throws an IOException, which
				// the outer catch handles.
				targetFile = resolveInside(targetFile, AppConfig.downloadClient.fileName);
			}else if((downloadType == DownloadType.PFMP4PREVIEW) || (downloadType == DownloadType.PFIMGPREVIEW) || (downloadType == DownloadType.PFPNGPREVIEW)){
				if(AppConfig.downloadClient.fileName == null){
					if(downloadType == DownloadType.PFMP4PREVIEW){
						AppConfig.downloadClient.fileName = "sampledownload.mp4";
					}else if(downloadType == DownloadType.PFPNGPREVIEW){
						AppConfig.downloadClient.fileName = "sampledownload.jpg";
					}else {
						AppConfig.downloadClient.fileName = "sampledownload.jpg";
					}
				}
				
				baseDir = targetFile;
				targetFile = resolveInside(targetFile, AppConfig.downloadClient.fileName);
			}else if (downloadType == DownloadType.ZIPACTFILE){
				if(AppConfig.downloadClient.fileName == null){
					AppConfig.downloadClient.fileName = "act_" + FileUtils.getCurrentDate();
				}
				
				baseDir = targetFile;
				targetFile = resolveInside(targetFile, AppConfig.downloadClient.fileName);
			}
			
			// A non-numeric length header throws NumberFormatException here and ends in the outer
			// catch.
			totalLength = Long.valueOf(AppConfig.downloadClient.contentLength);
			AppConfig.downloadClient.entity = AppConfig.downloadClient.response.getEntity();
			InputStream inStream = AppConfig.downloadClient.entity.getContent();
			
			// mkdir creates one level only, so the folder's own parent must already exist.
			if(targetFile.getParentFile().exists() != true){
				targetFile.getParentFile().mkdir();
			}
			
			if(targetFile.exists() != true){
				targetFile.createNewFile();
			}
			
			FileOutputStream outStream = new FileOutputStream(targetFile);
			try {
			
				int totalSize = 0;
				int len;
				int percent = 0;
				byte buff[] = new byte[4096];
				int temp = 0;
				String strTotalSize = FileUtils.formatFileSize(totalLength);
			
				// The loop ends at end of stream, or on cancel, in which case the chunk just read
				// is not written.
				while((len = inStream.read(buff)) > 0){
					if(cancelled == true){
						break;
					}
				
					outStream.write(buff, 0, len);
					totalSize += len;
				
					// Example: 50000 of 200000 bytes gives 25.
					// With no content length the percent stays 0.
					temp = totalLength > 0 ? Double.valueOf(((double) (totalSize) / (double)totalLength) * 100).intValue() : 0;
				
					// A message update is posted for every read of up to 4096 bytes, showing the
					// formatted bytes so far over the total.
					publishProgress(new String[]{"1", "下載中...\n進度 ： " + FileUtils.formatFileSize(Long.valueOf(Integer.valueOf(totalSize).longValue())) + " / " + strTotalSize});
				
					// Only the change since the last step is sent, because the bar is advanced
					// with incrementProgressBy; for example, 25 then 40 sends 25 and then 15.
					if(temp != percent){
						publishProgress(new String[]{"2", Integer.valueOf(temp - percent).toString()});
						percent = temp;
					}
				}
			
				outStream.flush();
			} finally {
				outStream.close();
				// Closing reads the rest of the reply to free the connection; a cancel skips that.
				if(cancelled != true){
					inStream.close();
				}
			}
			
			// A cancelled download returns false; an empty or invalid partial file is removed, and
			// a partial file that passes validation is kept.
			if(cancelled == true){
				if((targetFile.exists() == true) && (targetFile.length() == 0)){
					targetFile.delete();
				}else if(validate(targetFile) != true){
					targetFile.delete();
				}
				
				return false;
			}
		}catch(Exception e){
			// Before the file name is known, targetFile is still the folder, which stays.
			if((targetFile.isFile() == true) && (targetFile.length() == 0)){
				targetFile.delete();
			}else if(targetFile.isFile() && validate(targetFile) != true){
				targetFile.delete();
			}
		
			try{
				// Shows a connection error message; the one-second wait delays the result, and
				// with it the dismiss, so the message stays on screen for that second.
				publishProgress(new String[]{"1", "與伺服器無法連線，請稍後再試！"});
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
				}catch (Error er) {
				}
				return false;
			}catch(Exception ex){
				return false;	
			}catch(Error er){
				return false;
			}
		}
		
		try {
			Thread.sleep(50);
		} catch (Exception ex) {
		}catch (Error er) {
		}
		
		// The failed-download log counts as success without validation, so the listener receives
		// true with that file.
		if(targetFile.getName().equalsIgnoreCase(AppConfig.failedDownloadLogName) == true){
			return true;
		}
		
		if(targetFile.exists() == true){
			// Final check: a file that fails validation is deleted and false is returned.
			if(validate(targetFile) == true){
				return true;
			}else{
				targetFile.delete();
				return false;
			}
		}else{
			return false;
		}
	}
	
	
	
	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf into String[].class throws ArrayStoreException if any argument is not a
		// String.
		return download(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
    	// The cast holds because download only publishes String arrays, which AsyncTask passes
    	// through as the values array.
    	handleProgress((String[]) values);
    }

	@Override
    protected void onPostExecute(Object result) {
    	// The result is the Boolean that download returned.
    	deliverResult((Boolean) result);
    }
}
