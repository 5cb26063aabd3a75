/*
 * Starts a WeChat payment when created and uses the shared STATUS on each resume to tell whether
 * the user came back without a result. STATUS is 0 at creation, 1 after the first resume, and 2
 * once the entry activity has reported.
 */
package com.mellanex.popstar.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.zplay.android.sdk.pay.ZplayPay;
import com.zplay.android.sdk.pay.wechat.WechatPay;

public class WechatPayActivity extends Activity {
	public static int STATUS = 0;

	public static void setStatus(int status){
		STATUS = status;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		STATUS = 0;
		WechatPay pay =new WechatPay();
		pay.pay(this, ZplayPay.chargePointID, ZplayPay.callback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("WechatPayActivity", "onResume STATUS = " + STATUS);
		// the pay result has already been delivered
		if (STATUS == 2) {
			this.finish();
		}
		// first resume after starting the payment
		else if (STATUS == 0) {
			// The next resume comes after returning from WeChat; if STATUS is still 1 then,
			// failure is reported.
			STATUS = 1;
		} else {
			// returned without a pay result
			ZplayPay.callback.callback(0, ZplayPay.chargePointID, "支付时，用户可能未登陆微信，点击返回!");
			this.finish();
		}
	}
}
