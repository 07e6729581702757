// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): an emoji (sticker) media object.
package com.tencent.mm.sdk.openapi;

public class WXEmojiObject {
	public byte[] emojiData;
}
