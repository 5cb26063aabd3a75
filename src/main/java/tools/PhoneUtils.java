/*
 * Reads device facts through Android system services: the Wi-Fi MAC address, the telephony device
 * id, and the total and available memory. getDeviceKey builds on getIMEI, so it returns null
 * exactly when the telephony service reports no device id.
 */
package tools;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class PhoneUtils {

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getIMEI(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static long getTotalMemory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		// Each memory getter fills its own fresh MemoryInfo, so a total and an available value
		// read one after the other come from separate queries and need not match one snapshot.
		return info.totalMem;
	}

	public static long getAvailMemory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * A name-based UUID of the IMEI, so the same phone always gives the same key; null when the
	 * phone has no IMEI.
	 */
	public static String getDeviceKey(Context context) {
		String imei = getIMEI(context);
		return imei == null ? null : UUID.nameUUIDFromBytes(imei.getBytes()).toString();
	}
}
