/*
 * Completes the share once FileUtils.loadFileWithTimeout supplies a Uri for the copied file. It
 * fills the send intent with the stream, a fixed subject, and empty text and title. The MIME type
 * comes from the portal's galleryType: JPG gives image/jpeg, PNG gives image/png, and anything
 * else gives video/mp4. The chooser starts with request code R.id.share, so its return clears the
 * preview in onActivityResult; failures are swallowed.
 */
package com.welberix.funnystickers.galleryportal;

import android.content.Intent;
import android.net.Uri;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.archive.UriCallback;

class ShareCallback implements UriCallback {
	final ShareUiTask owner;
	private final Intent shareIntent;
	
	ShareCallback(ShareUiTask owner, Intent shareIntent) {
		this.owner = owner;
		this.shareIntent = shareIntent;
	}

	@Override
	public void onUriReady(Uri uri) {
		try {
			shareIntent.putExtra(Intent.EXTRA_TEXT, "");   	
	    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, "大頭寶寶表情貼圖");   	
	    	shareIntent.putExtra(Intent.EXTRA_TITLE, "");
	    	shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	        if (owner.owner.owner.galleryType.equals("JPG") || owner.owner.owner.galleryType.equals("PNG")) {
	            if (owner.owner.owner.galleryType.equals("JPG"))
	            	shareIntent.setDataAndType(uri, "image/jpeg");
	            else
	            	shareIntent.setDataAndType(uri, "image/png");
	        } else {
	        	shareIntent.setDataAndType(uri, "video/mp4");
	        }

	    	Intent chooserIntent = Intent.createChooser(shareIntent, "分享");
			owner.owner.owner.startActivityForResult(chooserIntent, R.id.share);
		} catch (Exception | Error e) {
		}

	}
}
