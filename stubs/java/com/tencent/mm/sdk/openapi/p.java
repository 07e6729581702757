// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): turns a WXMediaMessage into a Bundle
// and back, so that a message survives the trip between the app and WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class p {
	static final String TYPE = "wx_type";
	static final String TRANSACTION = "wx_transaction";
	static final String APP_ID = "wx_appid";
	private static final String OBJECT = "wx_object";

	public static Bundle a(WXMediaMessage message) {
		Bundle bundle = new Bundle();
		if (message == null) {
			return bundle;
		}
		bundle.putString("wx_title", message.title);
		bundle.putString("wx_description", message.description);
		bundle.putByteArray("wx_thumbdata", message.thumbData);
		Object media = message.mediaObject;
		// Only emoji, app-extend and video media are written; any other media object leaves no
		// wx_object key, so a(Bundle) then returns null, whereas the WeChat SDK also serializes
		// its text, image, music and web-page objects.
		if (media instanceof WXEmojiObject) {
			bundle.putString(OBJECT, "emoji");
			bundle.putByteArray("wx_emoji_data", ((WXEmojiObject) media).emojiData);
		} else if (media instanceof WXAppExtendObject) {
			WXAppExtendObject ext = (WXAppExtendObject) media;
			bundle.putString(OBJECT, "appextend");
			bundle.putByteArray("wx_appextend_filedata", ext.fileData);
			bundle.putString("wx_appextend_extinfo", ext.extInfo);
			bundle.putString("wx_appextend_filepath", ext.filePath);
		} else if (media instanceof WXVideoObject) {
			bundle.putString(OBJECT, "video");
			bundle.putString("wx_video_url", ((WXVideoObject) media).videoUrl);
		}
		return bundle;
	}

	/** Returns null when the Bundle holds no message. */
	public static WXMediaMessage a(Bundle bundle) {
		if (bundle == null || !bundle.containsKey(OBJECT)) {
			return null;
		}
		WXMediaMessage message = new WXMediaMessage();
		message.title = bundle.getString("wx_title");
		message.description = bundle.getString("wx_description");
		message.thumbData = bundle.getByteArray("wx_thumbdata");
		String kind = bundle.getString(OBJECT);
		if ("emoji".equals(kind)) {
			WXEmojiObject emoji = new WXEmojiObject();
			emoji.emojiData = bundle.getByteArray("wx_emoji_data");
			message.mediaObject = emoji;
		} else if ("appextend".equals(kind)) {
			WXAppExtendObject ext = new WXAppExtendObject();
			ext.fileData = bundle.getByteArray("wx_appextend_filedata");
			ext.extInfo = bundle.getString("wx_appextend_extinfo");
			ext.filePath = bundle.getString("wx_appextend_filepath");
			message.mediaObject = ext;
		} else if ("video".equals(kind)) {
			WXVideoObject video = new WXVideoObject();
			video.videoUrl = bundle.getString("wx_video_url");
			message.mediaObject = video;
		}
		return message;
	}
}
