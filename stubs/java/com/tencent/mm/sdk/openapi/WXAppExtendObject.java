// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): an app-extend media object.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject {
	public byte[] fileData;
	public String extInfo;
	public String filePath;
}
