// Stand-in for the Zplay pay SDK's callback (billing, not rebuilt): see README.md.
package com.zplay.android.sdk.pay;

public interface ZplayPayCallback {
	/** result 1 is paid; any other result is not. */
	void callback(int result, String item, String detail);
}
