package com.solrilix.com;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;

/**
 * Hands out the preference manager and the analytics trackers, and keeps the cover view between
 * receiver instances.
 */
public class ApplicationSolriLix extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * Static so a layer added by one receiver instance can be removed by another. It is null while
	 * no layer is shown.
	 */
	private static View fullScreenView;

	private final EnumMap<TrackerName, Tracker> mTrackers = new EnumMap<TrackerName, Tracker>(
			TrackerName.class);

	public static AppPreferenceManager getPreferenceManager(Context context) {
		return AppPreferenceManager.getInstance(context);
	}

	/**
	 * One tracker per name, made on first use.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		// The method is synchronized, so concurrent first calls still make only one tracker per
		// name.
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}

	public static View getFullScreenView() {
		return fullScreenView;
	}

	public static void setFullScreenView(View view) {
		fullScreenView = view;
	}
}
