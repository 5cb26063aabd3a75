// Stand-in for the WeChat SDK's API factory (not rebuilt): see README.md. WeChat's answer is read
// from the intent's extras "wxapi_type" and "wxapi_errCode".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra("wxapi_type")) {
					return false;
				}
				handler.onResp(new BaseResp(intent.getIntExtra("wxapi_type", 0),
						intent.getIntExtra("wxapi_errCode", 0)));
				return true;
			}
		};
	}
}
