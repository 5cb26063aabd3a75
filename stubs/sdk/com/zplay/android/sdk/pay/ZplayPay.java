// Stand-in for the Zplay pay SDK (billing, not rebuilt): see README.md. It answers unpaid unless a
// test sets testResult; with the WeChat pay type it hands the order to WechatPayActivity.
package com.zplay.android.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class ZplayPay {

	public static final String WECHAT = "wechat";
	public static String chargePointID;
	public static ZplayPayCallback callback;
	/** The answer to a purchase that isn't made through WeChat; only a test sets another one. */
	public static int testResult = 0;

	public static void init(Activity activity) {
		Log.d("ZplayPay", "init: pay type " + getPayType(activity));
	}

	/** The manifest's PAY_TYPE meta-data; "sms" when it is not set. */
	public static String getPayType(Context context) {
		try {
			String type = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("PAY_TYPE");
			return type == null ? "sms" : type;
		} catch (PackageManager.NameNotFoundException e) {
			return "sms";
		}
	}

	public static void pay(Activity activity, String chargePoint, ZplayPayCallback payCallback) {
		chargePointID = chargePoint;
		callback = payCallback;
		if (WECHAT.equals(getPayType(activity))) {
			activity.startActivity(new Intent().setClassName(activity,
					activity.getPackageName() + ".wxapi.WechatPayActivity"));
		} else {
			payCallback.callback(testResult, chargePoint, testResult == 1 ? "paid" : "not paid");
		}
	}
}
