// Stand-in for the WeChat SDK's log helper (com.tencent.mm.sdk.platformtools).
package com.tencent.mm.sdk.platformtools;

import android.util.Log;

public class c {
	public static void a(String tag, String message) {
		Log.e(tag, message);
	}
}
