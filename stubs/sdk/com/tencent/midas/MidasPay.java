// Stand-in for Tencent's Midas billing (not rebuilt): see README.md. It answers unpaid (code -1,
// no items) unless a test sets testResult to 0, paid.
package com.tencent.midas;

import android.util.Log;

public class MidasPay {

	public interface Callback {
		void onResult(int code, int itemNum);
	}

	public static int testResult = -1;
	public String offerId;
	public String zoneId;

	/** Keeps the two values for the next purchase. */
	public void setPrepareMidas(String offerId, String zoneId) {
		this.offerId = offerId;
		this.zoneId = zoneId;
	}

	public void pay(String productId, int count, Callback callback) {
		Log.d("MidasPay", "pay " + count + " x " + productId + " with " + offerId + "/" + zoneId);
		callback.onResult(testResult, testResult == 0 ? count : 0);
	}
}
