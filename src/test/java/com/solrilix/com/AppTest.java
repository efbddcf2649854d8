package com.solrilix.com;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;

import com.android.vending.billing.BillingStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared set-up: Robolectric keeps the app's statics between tests, so each test starts with a
 * new preference manager, no cover view and an unpaid store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;
	protected AppPreferenceManager pref;

	@Before
	public void resetApp() throws Exception {
		// The singleton field is cleared before the manager is fetched, so getInstance builds a
		// new one for this test. Doing these in the other order would return the previous test's
		// instance.
		Field instance = AppPreferenceManager.class.getDeclaredField("preferenceManager");
		instance.setAccessible(true);
		instance.set(null, null);
		// A cover left by an earlier test would otherwise show up in cover checks.
		ApplicationSolriLix.setFullScreenView(null);
		BillingStore.setPaidForTest(false);
		app = RuntimeEnvironment.getApplication();
		pref = ApplicationSolriLix.getPreferenceManager(app);
	}

	protected MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The views added to the window manager, the cover layers among them. */
	protected List<View> coverViews() {
		// Holds every view added to the window manager, so the newest cover is the last element.
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return windows.getViews();
	}

	/** How many receivers of that type are registered for that action. */
	protected int registered(Class<? extends BroadcastReceiver> type, String action) {
		int count = 0;
		// Counts matching registrations one by one, so a receiver registered twice counts as 2.
		for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(app).getRegisteredReceivers()) {
			if (type.isInstance(wrapper.broadcastReceiver)
					&& wrapper.intentFilter.hasAction(action)) {
				count++;
			}
		}
		return count;
	}

	/** The actions of the analytics events sent so far. */
	protected List<String> events() {
		List<String> actions = new ArrayList<String>();
		for (Map<String, String> hit : ((ApplicationSolriLix) app).getTracker(
				ApplicationSolriLix.TrackerName.APP_TRACKER).getHits()) {
			actions.add(hit.get("action"));
		}
		return actions;
	}
}
