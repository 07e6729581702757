// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a video media object.
package com.tencent.mm.sdk.openapi;

public class WXVideoObject {
	public String videoUrl;
}
