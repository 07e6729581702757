/*
 * Downloads a file from the main server on a background thread by posting a form with
 * QNA=QNADownload and the requested name, then streams the reply into the given File in 2048-byte
 * chunks. Progress goes out as string pairs, first ("0", total length) and then ("1", bytes in one
 * chunk), and reaches the listener on the UI thread through handleProgress. Once the copy ends,
 * the file must open as a zip and match the Content-Length total, or the result is null.
 * handleResult then deletes a failed file and reports completion. The copy loop polls the owner's
 * finished flag so it can stop early.
 */
package com.welberix.funnystickers.update;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.archive.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FileDownloadTask extends AsyncTask<String, String, String>  {
	
	/**
	 * Polled on every chunk; once its finished flag is true the copy stops, and the shorter file
	 * then fails the length check and is deleted.
	 */
	final ServerRequestTask owner;
	
	public String[] extras = null;
	public File file = null;
	/**
	 * Starts true; handleResult sets it to false only when the download passes both the zip check
	 * and the length check.
	 */
	public boolean keepFile = true;
	/**
	 * Filled from the Content-Length header; stays 0 when the header can't be parsed, and is
	 * compared with the written file's length at the end.
	 */
	public long totalBytes = 0;
	
	Context 			context 		= null;
	FileDownloadListener	listener 		= null;
	ProgressBar			progressBar 	= null;
	
	public FileDownloadTask(ServerRequestTask owner, Context context, File file){
		super();
		
		this.owner = owner;
		this.context = context;
		this.file = file;
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		HttpPost httpPost = null;
		List<NameValuePair> pairs = null;
		HttpClient client = null;
		
		HttpResponse response = null;
		HttpEntity entity = null;
		InputStream inputStream = null;
		Header[] headers = null;
		String lengthText = null;
		FileOutputStream fos = null;
		Long length=null;
		byte[] buffer;
		int bufferLength = 0;
	
		
		try {
			httpPost = new HttpPost(AppConfig.mainServerUrl);
		    client = new DefaultHttpClient();
		    pairs = new ArrayList<NameValuePair>();
		    
		    try{
			    pairs.add(new BasicNameValuePair("QNA", "QNADownload"));
			    // params[0] is the name sent to the server; with no argument the index throws
			    // here, the error is swallowed, and the request goes out with only the QNA pair.
			    pairs.add(new BasicNameValuePair("QNADownload", params[0]));
		    }
		    catch(Exception e){}
		    catch(Error e){}
			
		    try{
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				response = client.execute(httpPost);
		    }
		    catch(Exception e){}
		    catch(Error e){}
			
		    try{
				entity = response.getEntity();
			    
			    inputStream = entity.getContent();
		    }
		    catch(Exception e){
		    	inputStream = null;
		    }
		    catch(Error e){
		    	inputStream = null;
		    }
		    
			// If the request failed, response is null and this throws; the outer catch skips the
			// copy, and the zip check below rejects the file.
			headers = response.getAllHeaders();
			lengthText = FileUtils.getContentLength(headers);
			
			FileUtils.getFileNameFromHeader(headers);
			
			// The file is created before the length is parsed, so a missing or non-numeric
			// Content-Length leaves an empty file that the zip check then rejects.
			fos = new FileOutputStream(file);
			length = Long.valueOf(lengthText);

			// The "0" tag marks the total; each later "1" update carries one chunk's byte count,
			// so summing those counts gives the bytes written so far.
			publishProgress(new String[]{"0", ""+length});
			totalBytes = length;
				
			bufferLength = 2048; 
			buffer = new byte[bufferLength];
			
			// Stop early when the owner has finished
			while((bufferLength = inputStream.read(buffer)) > 0 && owner.finished == false){
				fos.write(buffer, 0, bufferLength);
				publishProgress(new String[]{"1", ""+bufferLength});
			}   
			
			inputStream.close();
			inputStream = null;
			fos.close();
			
			// Both the response's entity and the saved entity are drained; failures here are
			// ignored because the result depends only on the file.
			try{
		        if (response != null)   {
		            try {
		            	response.getEntity().consumeContent();
		            }
		            catch (Exception e)  {
		                //Do nothing
		            }
		            catch(Error e){
		            	
		            }
		        }     
		        
		        if (entity != null)   {
		            try {
		            	entity.consumeContent();
		            }
		            catch (Exception e)  {
		                //Do nothing
		            }
		            catch(Error e){
		            	
		            }
		        }     
			}
			catch(Exception e){}
			catch(Error e){}
			
		} catch (Exception e) {
			
			// Ignored, the downloaded file is checked below
			
		} 
		finally{
		
			// Runs on success and failure alike, releasing connections and closing any stream
			// still open after an early exception.
			if(client != null){
				client.getConnectionManager().shutdown();
			}
			if(fos != null){
				
				try {
					fos.close();
				} catch (Exception e1) {}
			}
			if(inputStream != null){
				
				try {
					inputStream.close();
				} catch (Exception e1) {}
			}
		
		}
		
		// Opening the archive checks that the download is a valid zip
		try (ZipFile zipFile = new ZipFile(file)) {
	        zipFile.size();
	    } catch (Exception e) {
	    	return null;
	    }
        
	    // For example, Content-Length 50000 but the owner finished after 20480 bytes: the lengths
	    // differ, so the download is reported as failed.
	    if(file.length() != totalBytes)
	    	return null;
    	
	    // The empty string is the success marker that handleResult tests for.
	    return "";
	}
	
	/**
	 * Runs on the UI thread via onPostExecute. A success leaves the file in place and any other
	 * result deletes it; the listener is told in both cases and can read file, keepFile and
	 * totalBytes from the task.
	 */
	protected void handleResult(String result){
		
		if(result != null && result.equals("")){  
			keepFile = false;
		}
		else{
			file.delete();
		}
		
		if(listener != null){
			listener.onDownloadComplete(this);
		}
		
		super.onPostExecute(result);
	}
	
	/**
	 * Needs a tag and a count; the count goes through Integer.valueOf, so it must fit in an int.
	 */
	protected void handleProgress(String... progress){
		
		if(progress != null && progress.length >= 2){
			if(listener != null)
				listener.onProgress(progress[0], Integer.valueOf(progress[1]));
			
			super.onProgressUpdate(progress);
			
		}
	}
	     
	@Override
    protected void onCancelled() {
		try{
			// Asks AsyncTask to interrupt the background thread unless the task is already
			// FINISHED; any exception is swallowed, and the base onCancelled still runs from the
			// finally block.
			if(this != null && this.getStatus() != Status.FINISHED)
				this.cancel(true);
		}
		catch(Exception e){}
		catch(Error e){}
		finally{
    	
			super.onCancelled();
		}
    }
	       
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
	        
	@Override
	protected void onProgressUpdate(String... progress) {
		handleProgress(progress);
	}
}
