/*
 * Hosts the native game: the class loads libcocos2dcpp when first used, and onCreate stores the
 * activity in the static context, reads CHANNEL_ID from the manifest meta-data, then initialises
 * ZplayJNI and its SMS pay. Pause and resume are forwarded to ZplayJNI. Purchase requests reach
 * ccHandle on the main looper and their answers go back through ZplayJNI, while inputEvent hands
 * game events to TCAgent.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.midas.MidasPay;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class AppActivity extends Activity {

	public static AppActivity context;
	public String channelId;
	public MidasPay midas = new MidasPay();

	// Requests that the game posts through ZplayJNI.ccSendMessage: 0 is an SMS purchase, -5 a Midas purchase.
	public Handler ccHandle = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ZplayJNI.sendSms(AppActivity.this, (String) msg.obj);
			} else if (msg.what == -5) {
				// arg1 carries the requested item count; MidasPay's result code and granted item
				// count go straight back to the native side.
				midas.pay((String) msg.obj, msg.arg1, new MidasPay.Callback() {
					@Override
					public void onResult(int code, int itemNum) {
						ZplayJNI.purchaseMidasCallback(code, itemNum);
					}
				});
			}
		}
	};

	static {
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			// String.valueOf accepts a meta-data value of any type, so a numeric CHANNEL_ID still
			// becomes text such as "1001".
			channelId = String.valueOf(getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.get("CHANNEL_ID"));
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		ZplayJNI.init(this);
		ZplayJNI.initSms(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZplayJNI.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZplayJNI.onResume();
	}

	public void inputEvent(String eventStr, String eventID, Map<String, String> map) {
		TCAgent.onEvent(this, eventStr, eventID, map);
	}
}
