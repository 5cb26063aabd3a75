/*
 * Gives Robolectric's application fixed identifiers (ANDROID_ID, IMEI, IMSI, Wi-Fi MAC), 4 GiB
 * total and 1 GiB free memory, and mounted external storage, then builds AppActivity. Other tests
 * compare results against these constants, so changing one changes what they expect.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.shadows.ShadowZplayJNI;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Sets Robolectric's phone up as a real one would be, then starts the game as the launcher does. */
class Phone {
	static final String ANDROID_ID = "a1b2c3d4e5f60718";
	static final String IMEI = "861234567890123";
	static final String IMSI = "460021234567890";
	static final String MAC = "0a:1b:2c:3d:4e:5f";

	static AppActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress(MAC);
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 4L << 30;
		memory.availMem = 1L << 30;
		shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// deviceId is static and survives between tests in one JVM; clearing it makes this launch
		// choose the id again instead of reusing the previous test's.
		ReflectionHelpers.setStaticField(ZplayJNI.class, "deviceId", null); // a new process
		// received is static and shared by every test, so it is emptied here and tests can index
		// it from 0.
		ShadowZplayJNI.received.clear();
		// setup() runs create, start, postCreate, resume and visible, so onCreate's ZplayJNI
		// set-up has finished before the activity is returned.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}
}
