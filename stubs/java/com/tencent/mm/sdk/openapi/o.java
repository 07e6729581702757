// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the API object that n builds. WeChat
// is a host program that does not run here; its side is reached by Intents and broadcasts only.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class o implements f {
	/** The package of WeChat, which receives the responses and the registration. */
	static final String WECHAT_PACKAGE = "com.tencent.mm";
	static final String ACTION_RESPONSE = "com.tencent.mm.sdk.openapi.ACTION_RESPONSE";
	static final String ACTION_REGISTER = "com.tencent.mm.sdk.openapi.ACTION_REGISTER";

	private final Context context;
	private String appId;

	o(Context context, String appId) {
		this(context, appId, false);
	}

	/**
	 * checkSignature is ignored here; with true, the SDK checks WeChat's package signature before
	 * talking to it.
	 */
	o(Context context, String appId, boolean checkSignature) {
		this.context = context;
		this.appId = appId;
	}

	/** Registers the app id with WeChat by broadcast. */
	public boolean a(String appId) {
		if (appId == null || appId.length() == 0) {
			return false;
		}
		this.appId = appId;
		Intent register = new Intent(ACTION_REGISTER);
		register.setPackage(WECHAT_PACKAGE);
		register.putExtra(p.APP_ID, appId);
		register.putExtra("wx_package", context.getPackageName());
		context.sendBroadcast(register);
		return true;
	}

	/** Reads WeChat's request out of the Intent and hands it to the handler. */
	public boolean a(Intent intent, g handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || handler == null) {
			return false;
		}
		switch (extras.getInt(p.TYPE, 0)) {
		case 3:
			handler.a(new d(extras));
			return true;
		case 4:
			handler.a(new m(extras));
			return true;
		default:
			return false;
		}
	}

	/** Checks the response and sends it to WeChat. */
	public boolean a(b response) {
		if (response == null || !response.b()) {
			return false;
		}
		Bundle bundle = new Bundle();
		response.a(bundle);
		bundle.putString(p.APP_ID, appId);
		Intent intent = new Intent(ACTION_RESPONSE);
		intent.setPackage(WECHAT_PACKAGE);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
