/*
 * On any broadcast, passes the string resource pf13 to the object returned by n.a(context, null).
 * Every exception or error is discarded.
 */
package com.welberix.funnystickers.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welberix.funnystickers.R;

public class RegisterReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// 注册appId
			com.tencent.mm.sdk.openapi.n.a(context, null).a(context.getString(R.string.pf13));
		} catch (Exception e) {

		} catch (Error e) {

		}
	}

}
