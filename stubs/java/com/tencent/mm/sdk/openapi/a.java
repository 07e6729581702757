// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a request that WeChat sends the app.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class a {
	/** The transaction, answered back in the response. */
	public String a;

	/** The request type: 3 GetMessageFromWX, 4 ShowMessageFromWX. */
	public abstract int a();

	/** Reads the request's fields from the Bundle WeChat sent. */
	public void a(Bundle bundle) {
		this.a = bundle.getString(p.TRANSACTION);
	}
}
