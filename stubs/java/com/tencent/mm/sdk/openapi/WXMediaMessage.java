// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a message with one media object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/** A WXEmojiObject, WXAppExtendObject or WXVideoObject. */
	public Object mediaObject;
	public byte[] thumbData;
	public String title;
	public String description;

	public boolean checkArgs() {
		// Only a null mediaObject fails here; the SDK also checks thumb, title and description
		// sizes.
		if (mediaObject == null) {
			com.tencent.mm.sdk.platformtools.c.a("MicroMsg.SDK.WXMediaMessage", "checkArgs fail, mediaObject is null");
			return false;
		}
		return true;
	}
}
