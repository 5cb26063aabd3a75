// Stand-in for the analytics SDK (not rebuilt): see README.md. It keeps and logs each event.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCAgent {

	public static final List<Object[]> events = new ArrayList<>();

	public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
		Log.d("TCAgent", eventId + "/" + label + " " + map);
		events.add(new Object[] {eventId, label, map});
	}
}
