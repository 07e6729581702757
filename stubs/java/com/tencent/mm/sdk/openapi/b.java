// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a response the app sends WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class b {
	/** The transaction of the request this answers. */
	public String c_2;

	public abstract int a();

	/** Writes the response into the Bundle sent to WeChat. */
	public void a(Bundle bundle) {
		bundle.putInt(p.TYPE, a());
		bundle.putString(p.TRANSACTION, c_2);
	}

	/** Reads the response back from a Bundle. */
	public void b(Bundle bundle) {
		this.c_2 = bundle.getString(p.TRANSACTION);
	}

	/** Checks the arguments before the response is sent. */
	abstract boolean b();
}
