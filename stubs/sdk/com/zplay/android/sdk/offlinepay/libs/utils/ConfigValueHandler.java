// Stand-in for the Zplay pay SDK's settings reader: see README.md.
package com.zplay.android.sdk.offlinepay.libs.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ConfigValueHandler {

	/** The manifest's WECHAT_APP_ID meta-data. */
	public static String getWechatAPP_ID(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("WECHAT_APP_ID");
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
