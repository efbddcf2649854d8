package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google's analytics Tracker, which no registry serves: it sends nothing over the
 * network, it logs each hit and keeps it, so that a caller can read the hits back.
 */
public class Tracker {

	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public void send(Map<String, String> params) {
		Log.i("Tracker", params.toString());
		hits.add(params);
	}

	/**
	 * Absent from the real Tracker.
	 */
	public List<Map<String, String>> getHits() {
		return Collections.unmodifiableList(hits);
	}
}
