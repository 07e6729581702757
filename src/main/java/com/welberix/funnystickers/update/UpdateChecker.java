/*
 * Checks the main server for a news notification on a background thread and shows it when it is
 * newer than the last one seen. onPreExecute loads the stored news level into a static field, and
 * doInBackground passes it to checkUpdate. checkUpdate posts that level with the app language,
 * parses a tab-separated reply and, on a newer level, stores the level and shows the notification.
 * onPostExecute clears the static checking flag and hands the outcome to callback. Request state
 * lives in instance fields that checkUpdate's finally block resets.
 */
package com.welberix.funnystickers.update;

import android.os.AsyncTask;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.R;
import com.welberix.funnystickers.service.UpdateService;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UpdateChecker extends AsyncTask<String, Object, Boolean>  {

	/**
	 * Shared across instances; cleared when a check ends or when its background call throws.
	 */
	public static boolean checking = false; 
	private static String currentVersion = null; 
	
	//Types
	
	public static String TYPE_URL_LINK = "urllink";
	public static String TYPE_GP_MARKET = "gpmarket";
	
	private UpdateService service = null; 
	
	private URL url = null;
	private HttpPost post = null;
	private List<NameValuePair> params = null;
	private HttpResponse response = null;
	private HttpClient client = null;
	private ByteArrayOutputStream buffer = null;	
	private HttpEntity entity = null;
	private String body = null;
	public BooleanCallback callback = null;
	
	/**
	 * AppConfig is prepared here because checkUpdate writes its prefs and shows notifications
	 * through it.
	 */
	public UpdateChecker(UpdateService service){
		AppConfig.createStorageDirs();
		AppConfig.initialize(service);
		
		this.service = service;
	}
	
	    
	/**
	 * Returns true only when a notification was shown. The reply has the form level, message,
	 * optional type, optional link, separated by tabs. For example, with stored '31' a reply of
	 * '32' tab 'Hello' gives 32 > 31, so '32' is saved and Hello is shown, while '31' tab 'Hello'
	 * returns false. Any network, parse or number error returns false.
	 */
	private boolean checkUpdate(String serverURL, String versionId){
		
		boolean success = true;
		boolean defaultResult = false;
		Integer newsLevel = null;
		
		
		try{
			try {
				url = new URL(serverURL);
				post = new HttpPost(serverURL);
				
				client = new DefaultHttpClient();
				
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("news", versionId));
				params.add(new BasicNameValuePair("lng", service.getString(R.string.LNG)));
				
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				
				response = client.execute(post);
				buffer = new ByteArrayOutputStream();
				entity = response.getEntity();
				entity.writeTo(buffer);
				
				body = buffer.toString("UTF-8");
				
				if(body == null){
					return defaultResult;
				}
				if(body.length() == 0){
					return defaultResult;
				}
				
			} catch (Exception e) {
				return defaultResult;
			} 
			catch(Error e){
				return defaultResult;
			}
			
			Boolean showNotification = false;
			String ver = null;
			String notification = null;
			String type = null;
			String link = null;
			String[] result = null;
			
			try{
				
				result = body.split("\t");
				
				//Default fail
				if(result == null || result.length == 0){
					return defaultResult;
				}
				
				//Another fail
				if(result.length <= 1){
					if(result.length > 0){
						return defaultResult;
					}
					else{
						return defaultResult;
					}
				}
				
				//Get the content of the news
				ver = result[0].trim();
				notification = result[1].trim();
				
				//Get also the type if there is some
				if(result.length > 2){
					// type is not trimmed, so a value with surrounding spaces matches neither
					// constant and its link is dropped.
					type = result[2];
					
					//Do extra test on type
					if(type.equalsIgnoreCase(TYPE_URL_LINK) ||
					   type.equalsIgnoreCase(TYPE_GP_MARKET)){
						
						//Get the related link
						if(result.length > 3){
							link = result[3];
						}
						else{
							// A link type that arrives without a link falls back to an empty type
							// and link.
							type = "";
							link = "";
						}
					}
					else{
						link = null;
					}
				}
				
			} catch (Exception e1) {
				return defaultResult;
			}
			catch(Error e1){
				return defaultResult;
			}
			
			try{
				
				// A non-numeric level throws, and the catch returns false.
				newsLevel = Integer.parseInt(ver);
				

				if(notification != null && notification.length() != 0){
					
					// Level 0 never shows a notification, whatever the stored level is.
					if(newsLevel.equals(0)){
						showNotification = false;
					}
					else{
						if(versionId == ""){ //first time install
							showNotification = true;
						}
						else{
							// The stored value must parse as an integer; a null or non-numeric
							// value throws, and the check returns false.
							Integer prefLevel = Integer.parseInt(versionId);
								
							showNotification = newsLevel > prefLevel;
						}
					}
				}
				else{
					showNotification = false;
				}
				
				if(showNotification){
					
					//Store the new version
					AppConfig.mainPrefsEditor.putString(AppConfig.newsKey, ver);
					AppConfig.mainPrefsEditor.commit();
					
					AppConfig.showNotification(service, notification, type, link);
					
					return success;
				}
				
				return defaultResult;
			}
			catch(Exception e){
				return defaultResult;
			}
			catch(Error e){
				return defaultResult;
			}
		}
		finally{
			
			// Resets every per-request field whichever path returned, and shuts down the client so
			// its connections are released.
			if(url != null)
				url = null;
			if(post != null){
				post = null;
			}	
			if(params != null){
				params.clear();
			}
			if(response != null){
				response = null;
			}
			if(client != null){
				client.getConnectionManager().shutdown();
				client = null;
			}
			if(buffer != null){
				try {
					buffer.close();
				} catch (Exception e1) {}
				buffer = null;
			}
			if(entity != null){
				entity = null;
			}
			if(body != null){
				body = null;
			}
			
		}
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
	    
		boolean result = false;
		
		try{
			// currentVersion was set by onPreExecute on the UI thread before this runs.
			result = checkUpdate(AppConfig.mainServerUrl, currentVersion);
		}
		catch(Exception e){
			checking = false;
		}
		catch(Error e){
			checking = false;
		}
		
		return result;
	}
	
	/**
	 * Runs on the UI thread, and callback must be set before the task completes. If the callback
	 * throws, it is called once more with false.
	 */
	protected void notifyResult(Boolean result) {
        
		try{
		    checking = false;
		    
			callback.onResult(result);
		}
		catch(Exception e){
			callback.onResult(false);
		}
		catch(Error e){
			callback.onResult(false);
		}
		finally{
	        super.onPostExecute(result);
		}
    }
	
	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}

	/**
	 * Get stored version id 
	 */
	
	@Override
	protected void onPreExecute() {
		
		try{
			// Falls back to '31' when nothing is stored; an exception here leaves currentVersion
			// at whatever an earlier run stored, since the field is static.
			currentVersion = AppConfig.mainPrefs.getString(AppConfig.newsKey, "31");
		}
		catch(Exception e){}
		catch(Error e){}
		
		super.onPreExecute();
	}
}
