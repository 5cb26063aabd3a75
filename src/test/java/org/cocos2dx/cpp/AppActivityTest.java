/*
 * Checks what launching AppActivity leaves behind: the static context, the channel id from the
 * manifest, the version values, and the device id saved in device_id.xml. It also checks the
 * single game-info message that initGameInfo hands to the native side, as a JSON object whose
 * fields are compared with the values Phone set up.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.cocos2dx.shadows.ShadowZplayJNI;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: runs the game's start on a phone set up as a real one, and prints what the native side receives. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void start() {
		AppActivity activity = Phone.launch();
		assertSame(activity, AppActivity.context);
		assertEquals("1001", activity.channelId);
		assertEquals("2.3.1", ZplayJNI.getVersionName());
		assertEquals(23, ZplayJNI.getGameVersionCode());
		String id = activity.getSharedPreferences("device_id.xml", 0).getString("device_id", null);
		// With an IMEI present, the saved id is the name-based UUID of the IMEI's bytes, the same
		// formula as PhoneUtils.getDeviceKey.
		assertEquals(UUID.nameUUIDFromBytes(Phone.IMEI.getBytes()).toString(), id);
		assertEquals(id, ZplayJNI.getDeviceUuid());
	}

	@Test
	public void gameInfo() throws Exception {
		Phone.launch();
		ZplayJNI.initGameInfo();
		// launch empties received first, so the one message here, with code 3, comes from
		// initGameInfo alone.
		assertEquals(1, ShadowZplayJNI.received.size());
		assertEquals(3, ShadowZplayJNI.received.get(0).code());
		JSONObject info = new JSONObject(ShadowZplayJNI.received.get(0).msg());
		// imsi holds the number 6, not subscriber text; the IMSI itself is under deviceSim.
		assertEquals(6, info.getInt("imsi"));
		assertEquals("2.3.1", info.getString("versionName"));
		assertEquals(23, info.getInt("versionCode"));
		assertTrue(info.getString("SDPath").endsWith("/"));
		assertEquals("1001", info.getString("channelId"));
		assertEquals(Phone.IMSI, info.getString("deviceSim"));
		assertEquals(Phone.IMEI, info.getString("deviceImei"));
		assertEquals(Phone.MAC, info.getString("deviceMac"));
		// 4L << 30 is 4 GiB and 1L << 30 is 1 GiB, the memory figures Phone puts in place.
		assertEquals(4L << 30, info.getLong("totalMem"));
		assertEquals(1L << 30, info.getLong("availMem"));
	}
}
