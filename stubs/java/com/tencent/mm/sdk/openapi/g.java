// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the app's handler of WeChat's calls.
package com.tencent.mm.sdk.openapi;

public interface g {
	void a(a request);

	void a(b response);
}
