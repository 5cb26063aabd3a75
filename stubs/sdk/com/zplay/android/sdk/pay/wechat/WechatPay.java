// Stand-in for the Zplay pay SDK's WeChat payment (billing, not rebuilt): see README.md. WeChat
// isn't here, so the order goes nowhere; the answer comes back through WXPayEntryActivity, or
// through WechatPayActivity.onResume when the user returns without one.
package com.zplay.android.sdk.pay.wechat;

import android.app.Activity;
import android.util.Log;

import com.zplay.android.sdk.pay.ZplayPayCallback;

public class WechatPay {

	public void pay(Activity activity, String chargePoint, ZplayPayCallback callback) {
		Log.d("WechatPay", "order to WeChat: " + chargePoint);
	}
}
