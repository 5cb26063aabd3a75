// Stand-in for the game's C++ side (libcocos2dcpp, not rebuilt): see README.md. A Robolectric
// shadow of ZplayJNI's native methods: it keeps and prints each message the game receives.
package org.cocos2dx.shadows;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.ZplayJNI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZplayJNI.class)
public class ShadowZplayJNI {

	public record Received(int code, String msg) {}

	public static final List<Received> received = new ArrayList<>();
	public static int loginState;
	public static String udid;
	public static String userId;

	@Implementation
	protected static void setJniMsg(int jni, String msg) {
		System.out.println("native <- " + jni + " " + msg);
		received.add(new Received(jni, msg));
	}

	@Implementation
	protected static int getLoginState() {
		return loginState;
	}

	@Implementation
	protected static String getUdid() {
		return udid;
	}

	@Implementation
	protected static String getUserId() {
		return userId;
	}
}
