/*
 * Drives purchases end to end: a request sent through ZplayJNI.ccSendMessage runs once the main
 * looper is idled, the pay SDK answers, and the test reads the last message the native side
 * received. Code 1 carries ZplayPay answers, for SMS and WeChat, and code 2 carries MidasPay
 * answers.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mellanex.popstar.wxapi.WXPayEntryActivity;
import com.mellanex.popstar.wxapi.WechatPayActivity;
import com.tencent.midas.MidasPay;
import com.zplay.android.sdk.pay.ZplayPay;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.shadows.ShadowZplayJNI;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@After
	public void unpaid() {
		// Both results are static and outlive a test, so they go back to their unpaid defaults, 0
		// and -1.
		ZplayPay.testResult = 0;
		MidasPay.testResult = -1;
	}

	private static String send(int what, int count, String item, String itemId) {
		ZplayJNI.ccSendMessage(what, count, 0, item, itemId);
		// ccHandle runs on the main looper, so the request only runs when the paused looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		// The last entry answers this request; the assertions compare the record's toString form.
		return ShadowZplayJNI.received.get(ShadowZplayJNI.received.size() - 1).toString();
	}

	private static AppActivity launchWithWechat() {
		AppActivity activity = Phone.launch();
		// Changing PAY_TYPE after launch still works because ZplayPay.getPayType reads the
		// meta-data on every pay call.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("PAY_TYPE", ZplayPay.WECHAT);
		return activity;
	}

	private static WXPayEntryActivity wechatAnswers(int errCode) {
		// Type 5 marks a pay answer; errCode 0 is reported as paid and -2 as failed, as
		// wechatResult shows.
		Intent answer = new Intent().putExtra("wxapi_type", 5).putExtra("wxapi_errCode", errCode);
		return Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
	}

	@Test
	public void sms() {
		Phone.launch();
		// testResult 0 is unpaid: isSuccess is false, code is 0, and the failure toast is shown.
		assertEquals("Received[code=1, msg={\"isSuccess\":false,\"code\":0,\"itemId\":\"gem\"}]", send(0, 0, "P1", "gem"));
		assertEquals("购买失败:(,请检查网络并重试!", ShadowToast.getTextOfLatestToast());

		ZplayPay.testResult = 1;
		assertEquals("Received[code=1, msg={\"isSuccess\":true,\"code\":1,\"itemId\":\"gem\"}]", send(0, 0, "P1", "gem"));
		assertEquals("购买成功:)", ShadowToast.getTextOfLatestToast());

		ZplayPay.testResult = 2;
		int toasts = ShadowToast.shownToastCount();
		// Result 2 is reported as not paid but, unlike result 0, shows no toast, so the count is
		// unchanged.
		assertEquals("Received[code=1, msg={\"isSuccess\":false,\"code\":2,\"itemId\":\"gem\"}]", send(0, 0, "P1", "gem"));
		assertEquals(toasts, ShadowToast.shownToastCount());

		// Calling the kept callback again after that purchase was answered gives a fourth message
		// whose itemId is empty rather than "gem".
		ZplayPay.callback.callback(0, "P1", "");
		assertTrue(ShadowZplayJNI.received.get(3).msg().endsWith("\"itemId\":\"\"}"));
	}

	@Test
	public void wechatPayWithoutResult() {
		AppActivity activity = launchWithWechat();
		ZplayJNI.ccSendMessage(0, 0, 0, "P1", "gem");
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WechatPayActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<WechatPayActivity> pay = Robolectric.buildActivity(WechatPayActivity.class, started).setup();
		// With the WeChat pay type nothing reaches the native side at once; the pay activity has
		// to come back first.
		assertTrue(ShadowZplayJNI.received.isEmpty());
		// Returning to the pay activity without a WeChat answer finishes it and reports the item
		// as unpaid.
		pay.pause().resume();
		assertTrue(pay.get().isFinishing());
		assertEquals("{\"isSuccess\":false,\"code\":0,\"itemId\":\"gem\"}", ShadowZplayJNI.received.get(0).msg());
	}

	@Test
	public void wechatResult() {
		AppActivity activity = launchWithWechat();
		List<String> answers = new ArrayList<>();
		// Calls ZplayPay.pay directly, so the answers land in the local list instead of the native
		// side.
		ZplayPay.pay(activity, "P1", (result, item, detail) -> answers.add(result + " " + item + " " + detail));
		ActivityController<WechatPayActivity> pay = Robolectric.buildActivity(WechatPayActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().pause();
		assertTrue(wechatAnswers(0).isFinishing());
		// The answer arrived while the pay activity was paused, so resuming only finishes it; no
		// extra unpaid answer follows, as the two-entry list proves.
		pay.resume();
		assertTrue(pay.get().isFinishing());
		// A later answer still reaches the same kept callback.
		assertTrue(wechatAnswers(-2).isFinishing());
		assertEquals(List.of("1 P1 支付成功!", "0 P1 支付失败!,code= -2"), answers);
	}

	@Test
	public void midas() {
		AppActivity activity = Phone.launch();
		ZplayJNI.ccSendMessage(-7, 0, 0, "offer", "zone");
		// -7 is handled inside ccSendMessage itself: nothing waits on ccHandle, yet the ids are
		// already set.
		assertFalse(activity.ccHandle.hasMessages(-7));
		assertEquals("offer", activity.midas.offerId);
		assertEquals("zone", activity.midas.zoneId);
		// By default MidasPay grants 0 items with code -1, although 3 were asked for.
		assertEquals("Received[code=2, msg={\"itemId\":\"gem\",\"itemNum\":0,\"code\":-1}]", send(-5, 3, "P1", "gem"));
		MidasPay.testResult = 0;
		// With result 0 the requested count, 3, is granted.
		assertEquals("Received[code=2, msg={\"itemId\":\"gem\",\"itemNum\":3,\"code\":0}]", send(-5, 3, "P1", "gem"));
	}
}
