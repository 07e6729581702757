package com.welberix.funnystickers.archive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Holds the state for one upload. lineEnd, hyphens and boundary are the pieces of a
 * multipart/form-data boundary line.
 */
public class HttpUploader {
	
	public static String lineEnd = "\r\n";
	public static String hyphens = "--";
	public static String boundary = "*****";
	
	public URL url = null;
	public HttpURLConnection connection = null;
	public DataOutputStream output = null; 
	public ByteArrayOutputStream buffer = null;
	public HttpPost post = null;
	public DefaultHttpClient client = null;
	public HttpResponse response = null;
	public List parts = null;
	public String responseText = null;
	public String contentLength = null;
	public String fileName = null;
	public HttpEntity entity = null;
	public Header[] headers = null;
	public CookieStore cookies = null;
	
	public HttpUploader() {
		reset();
	}

	/**
	 * Shuts the previous client's connections down and builds a fresh client with 7000 ms connect
	 * and read timeouts. It then disconnects any open
	 * connection and drains any unread response or entity before clearing the fields, so one
	 * instance can be reused.
	 */
	public void reset() {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(
				httpParams, 7000);
		HttpConnectionParams.setSoTimeout(
				httpParams, 7000);
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
		client = new DefaultHttpClient(httpParams);
		url = null;
		if (connection != null) {
			try {
				connection.disconnect();
				connection = null;
			} catch (Exception exc) {}
		}
		buffer = null;
		post = null;
		if (response != null) { 
			try {
				response.getEntity().consumeContent();
				response = null;
			} catch (Exception exc) {}
		}
		parts = null;
		responseText = null;
		contentLength = null;
		fileName = null;
		if (entity != null) {
			try {
				entity.consumeContent();
				entity = null;
			} catch (Exception exc) {}
		}
		headers = null;
		cookies = null;
	}
	
	/**
	 * An unparseable URL, or one that is no valid URI, returns early and leaves url and post as
	 * they were. A valid one sets both.
	 */
	public void setUrl(String urlPath) {
		boolean valid = false;
		try {
			URI.create(urlPath);
			url = new URL(urlPath);
			valid = true;
		} catch (Exception exc) {
			valid = false;
		}
		if (!valid) {
			return;
		}
		try {
			post = new HttpPost(urlPath);
		} catch (Exception exc) {
		}
	}

	/**
	 * Shuts the client's connections down and drops any open response, keeping the URL so the
	 * shared instance can still be used afterwards.
	 */
	public void close() {
		String urlPath = url == null ? null : url.toString();
		client.getConnectionManager().shutdown();
		reset();
		if (urlPath != null) {
			setUrl(urlPath);
		}
	}

}
