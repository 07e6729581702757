/*
 * Sends the stored usage records to AppConfig.fourthServerUrl as one form field in a background
 * task, and clears them when the server acknowledges. onPreExecute raises the static sending flag,
 * runReport builds the text and calls sendReport, and deliverResult lowers the flag and picks the
 * success or failure callback. Having nothing to report counts as success without any network
 * call.
 */
package com.welberix.funnystickers.update;

import android.os.AsyncTask;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.UsageRecord;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ReportTask extends AsyncTask {
	/**
	 * Static flag set before the task starts and cleared on completion, so callers can see that a
	 * report is in flight.
	 */
	public static boolean sending = false;
	private static String reportBody = null;
	private URL url = null;
	private HttpPost post = null;
	private List<NameValuePair> params = null;
	private HttpResponse response = null;
	private HttpClient client = null;
	private ByteArrayOutputStream buffer = null;
	private HttpEntity entity = null;
	private String body = null;
	
	public ReportCallback failureCallback = null;
	public ReportCallback successCallback = null;
	
	/**
	 * Returns true only when the reply body begins with Done, and then the local records are
	 * deleted. Any exception or error yields false, and the finally block consumes the entity and
	 * drops the per-call objects so the next call starts fresh.
	 */
	private boolean sendReport(String serverUrl, String text){
		boolean result = false;
		
		try{
			url = new URL(serverUrl);
			post = new HttpPost(serverUrl);
			client = new DefaultHttpClient();
			params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("report", text));
			
			post.setEntity(new UrlEncodedFormEntity(params, org.apache.http.protocol.HTTP.UTF_8));
			response = client.execute(post);
			buffer = new ByteArrayOutputStream();
			
			entity = response.getEntity();
			entity.writeTo(buffer);
			
			body = buffer.toString(org.apache.http.protocol.HTTP.UTF_8);
			
			if(body != null){
				if((body.length() != 0) && (body.startsWith("Done") == true)){
					UsageRecord.deleteRecords();
					result = true;
				}
			}
		}catch(Exception e){
			
		}catch(Error er){
			
		}finally{
			if(url != null){
				url = null;
			}
			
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
				client = null;
			}
			
			if(buffer != null){
				try{
					buffer.close();
				}catch(Exception e){
					
				}catch(Error er){
					
				}
				
				buffer = null;
			}
			
			if(entity != null){
				try{
					entity.consumeContent();
				}catch(Exception e){
					
				}catch(Error er){
					
				}
				
				entity = null;
			}
			
			if(body != null){
				body = null;
			}
		}
		
		return result;
	}

	protected Boolean runReport(String... params) {
		boolean result = false;
		
		try{
			reportBody = UsageRecord.buildRecordText(UsageRecord.loadRecords());
			
			// Example: records that build to whitespace only return true, so successCallback runs
			// even though nothing was sent.
			if(reportBody.trim().length() == 0){
				return true;
			}
		}catch(Exception exc){
			// sending is reset here, and deliverResult resets it again on completion.
			sending = false;
			return false;
		}catch(Error er){
			sending = false;
			return false;
		}
		
		try{
			result = sendReport(AppConfig.fourthServerUrl, reportBody.trim());
		}catch(Exception exc){
			
		}catch(Error er){
			
		}
		
		return result;
	}
	
    protected void deliverResult(Boolean result){
    	try{
    		sending = false;
    		
    		// Failure and success are exclusive, and a missing callback for that outcome means
    		// nothing is called.
    		if((result != true) && (failureCallback != null)){
    			failureCallback.onFinished();
    		}else if((result == true) && (successCallback != null)){
    			successCallback.onFinished();
    		}
    	}catch(Exception exc){
    		
    	}catch(Error er){
    		
    	}finally{
    		super.onPostExecute(result);
    	}
    }
	
	@Override
	protected Object doInBackground(Object... params) {
		return runReport(Arrays.copyOf(params, params.length, String[].class));
	}
	
	@Override
	protected void onPostExecute(Object result) {
    	deliverResult((Boolean) result);
    }
	
	@Override
	protected void onPreExecute() {
    	try{
    		sending = true;
    	}catch(Exception exc){
    		
    	}catch(Error er){
    		
    	}
    	super.onPreExecute();
    }
	
}
