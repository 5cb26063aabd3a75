/*
 * Receives WeChat SDK callbacks: the launching intent and any later intents are passed to the
 * WeChat API, which calls back onResp. For a pay response it sets WechatPayActivity.STATUS to 2,
 * so that activity's next resume just closes. It then reports the result to ZplayPay.callback,
 * with code 1 on success or 0 on failure, and closes itself.
 */
package com.mellanex.popstar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zplay.android.sdk.offlinepay.libs.utils.ConfigValueHandler;
import com.zplay.android.sdk.pay.ZplayPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		api = WXAPIFactory.createWXAPI(this, ConfigValueHandler.getWechatAPP_ID(this));
		Intent intent = getIntent();
		for(String key:intent.getExtras().keySet()) {
			Log.e("mikoto", "payresult activity " + key);
			Object values = intent.getExtras().get(key);
			if(values!=null)
				Log.e("mikoto", "bundle key " + key + " /  values " + values.toString());
        }
		Log.e("mikoto" , "payresult activity intent component " + intent.getComponent().getClassName());
		// Dispatches the intent's WeChat payload to onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls return the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: response to a WeChat pay request
		if (resp.getType() == 5) {
			WechatPayActivity.setStatus(2);
			Log.e("WXPayEntryActivity", "onResume STATUS = "+ WechatPayActivity.STATUS);
			// An errCode of 0 means WeChat reports the payment succeeded; any other value is put
			// into the failure message.
			if(resp.errCode == 0){
				ZplayPay.callback.callback(1, ZplayPay.chargePointID, "支付成功!");
				this.finish();
			}else{
				ZplayPay.callback.callback(0, ZplayPay.chargePointID, "支付失败!,code= " +  resp.errCode);
				this.finish();
			}
		}
	}
}
