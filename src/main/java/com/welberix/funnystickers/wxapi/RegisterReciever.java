package com.welberix.funnystickers.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welberix.funnystickers.AppConfig;

public class RegisterReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// 注册appId
			com.tencent.mm.sdk.openapi.n.a(context, null).a(AppConfig.wxAppId);
		} catch (Exception e) {

		} catch (Error e) {

		}
	}

}
