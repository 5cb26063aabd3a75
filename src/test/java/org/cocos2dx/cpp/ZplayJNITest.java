/*
 * Tests ZplayJNI's Java helpers: how the device id is chosen and saved, the subscriber id's
 * mapping to an SP code, the network checks, the SD path that init caches, time parsing and
 * formatting, toasts, and events passed on to TCAgent.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZplayJNITest {

	private static String newDeviceId(AppActivity activity) {
		// Clearing the static deviceId makes initDevice choose again as a new process would, while
		// the preferences keep whatever an earlier choice saved.
		ReflectionHelpers.setStaticField(ZplayJNI.class, "deviceId", null);
		ZplayJNI.initDevice(activity);
		return ZplayJNI.getDeviceUuid();
	}

	@Test
	public void deviceIdSources() {
		AppActivity activity = Phone.launch();
		SharedPreferences prefs = activity.getSharedPreferences("device_id.xml", 0);
		prefs.edit().putString("device_id", "stored").commit();
		// A saved id wins over every other source, even with the IMEI from Phone present.
		assertEquals("stored", newDeviceId(activity));

		prefs.edit().clear().commit();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);
		String fromAndroidId = UUID.nameUUIDFromBytes(Phone.ANDROID_ID.getBytes()).toString();
		// Without an IMEI the id is the name-based UUID of ANDROID_ID, and it is saved to the
		// preferences.
		assertEquals(fromAndroidId, newDeviceId(activity));
		assertEquals(fromAndroidId, prefs.getString("device_id", null));
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
		// Once saved, a changed ANDROID_ID no longer changes the id.
		assertEquals(fromAndroidId, newDeviceId(activity));

		prefs.edit().clear().commit();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		String random = newDeviceId(activity);
		// For this ANDROID_ID value the id is not derived from it: it round-trips through
		// UUID.fromString, so it is a canonical UUID, yet differs from the value's name-based
		// UUID.
		assertEquals(random, UUID.fromString(random).toString());
		assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes()).toString(), random);

		prefs.edit().clear().commit();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		String withoutAndroidId = newDeviceId(activity);
		// With no ANDROID_ID at all the id is still a canonical UUID.
		assertEquals(withoutAndroidId, UUID.fromString(withoutAndroidId).toString());
	}

	@Test
	public void carrierAndNetwork() {
		AppActivity activity = Phone.launch();
		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		// Subscriber-id prefixes map to SP codes 0, 1, 2 and 4, and a null subscriber id gives 3.
		String[][] cases = {{"460070000000000", "0"}, {"460060000000000", "1"}, {"460030000000000", "2"},
				{"460090000000000", "4"}, {null, "3"}};
		for (String[] c : cases) {
			phone.setSubscriberId(c[0]);
			// The subscriber id is the assertion message, so a failure names its case.
			assertEquals(c[0], Integer.parseInt(c[1]), ZplayJNI.getSP(activity));
		}
		// The loop leaves a null subscriber id in place, for which getIMSI returns an empty
		// string.
		assertEquals("", ZplayJNI.getIMSI(activity));
		assertTrue(ZplayJNI.isNetworkAvailable());
		// The overload given null reports no network instead of throwing.
		assertFalse(ZplayJNI.isNetworkAvailable(null));
	}

	@Test
	public void sdPathCache() {
		AppActivity activity = Phone.launch();
		assertEquals(Environment.getExternalStorageDirectory() + "/", ZplayJNI.getSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// getSDPath returns what init last cached, so after init runs again with storage removed
		// it is null.
		ZplayJNI.init(activity);
		assertNull(ZplayJNI.getSDPath());
	}

	@Test
	public void timeAndToast() {
		// getMkTime reads yyyyMMddHHmmss text and returns a floating value, hence the cast and the
		// zero delta below; getDateTime prints that time back with a trailing -3.
		long time = (long) ZplayJNI.getMkTime("20261216093005");
		assertEquals("2026-12-16 09:30:05-3", ZplayJNI.getDateTime(time));
		// Text that doesn't parse gives 0.
		assertEquals(0, ZplayJNI.getMkTime("not a date"), 0);
		ZplayJNI.showToast(Phone.launch(), "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventReachesAnalytics() {
		Phone.launch();
		Map<String, String> map = Map.of("level", "3");
		// ccSendEvent passes the same map object on to TCAgent.onEvent, not a copy, as assertSame
		// checks.
		ZplayJNI.ccSendEvent("levelStart", "L3", map);
		Object[] event = TCAgent.events.get(TCAgent.events.size() - 1);
		assertEquals("levelStart", event[0]);
		assertEquals("L3", event[1]);
		assertSame(map, event[2]);
	}
}
