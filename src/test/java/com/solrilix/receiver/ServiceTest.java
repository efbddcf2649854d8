/*
 * Checks VideoSaferService and its receivers end to end. Starting the service registers the
 * screen-off and volume receivers and a phone listener, posts the notification and saves the
 * running state; destroying or closing it undoes all of these. The cover layer is driven through
 * the notification's views and through broadcasts to VideoSaferBroadcastReceiver. Each hide
 * trigger (screen off, power loss, shutdown, ringing call, volume change) must remove it. Helpers
 * idle the main looper after each action so that posted work has run before the asserts.
 */
package com.solrilix.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrilix.com.AppTest;
import com.solrilix.com.ApplicationSolriLix;
import com.solrilix.com.MainActivity;
import com.solrilix.com.R;
import com.solrilix.com.VideoSaferService;
import com.solrilix.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

public class ServiceTest extends AppTest {

	private ServiceController<VideoSaferService> startService() {
		// Delivers the first start command with start id 1, then idles so that work the service
		// posted to the main thread has run.
		ServiceController<VideoSaferService> service = Robolectric
				.buildService(VideoSaferService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return service;
	}

	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(Constants.NOTIFICATION_SHOW);
	}

	private String notificationText() {
		// Inflates the notification's RemoteViews into a throwaway parent to read the text it
		// currently shows.
		View view = notification().contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(R.id.notiftext)).getText().toString();
	}

	/** Taps a view of the notification, as the user would. */
	private void tap(int id) {
		// Clicking the inflated view fires the pending intent wired to it, as a tap on the
		// notification would.
		notification().contentView.apply(app, new FrameLayout(app)).findViewById(id)
				.performClick();
		ShadowLooper.idleMainLooper();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	private void show() {
		broadcast(new Intent(app, VideoSaferBroadcastReceiver.class).setAction("show"));
	}

	private boolean covered() {
		View cover = ApplicationSolriLix.getFullScreenView();
		// Requires both the stored cover and its presence in the window manager, so a cover that
		// was removed but is still referenced reads as not covered.
		return cover != null && coverViews().contains(cover);
	}

	@Test
	public void runningServiceHoldsItsTriggersAndNotificationUntilStopped() {
		pref.setHideFromVolume(true);
		ServiceController<VideoSaferService> service = startService();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		PhoneStateListener listener = shadowOf(phone).getListener();
		// A second start command must not register anything again: the counts stay at one and the
		// same phone listener stays in place.
		service.startCommand(0, 2);

		assertEquals(1, registered(ScreenOffControlReceiver.class, Intent.ACTION_SCREEN_OFF));
		assertEquals(1, registered(RemoteControlReceiver.class, "android.media.VOLUME_CHANGED_ACTION"));
		assertTrue(listener != null && listener == shadowOf(phone).getListener());
		assertTrue(pref.getServiceState());
		assertEquals("Safe Video", notificationText());

		service.destroy();
		assertEquals(0, registered(ScreenOffControlReceiver.class, Intent.ACTION_SCREEN_OFF));
		assertEquals(0, registered(RemoteControlReceiver.class, "android.media.VOLUME_CHANGED_ACTION"));
		assertNull(notification());
		assertFalse(pref.getServiceState());
	}

	@Test
	public void volumeOptionTurnedOnWhileRunningLetsTheServiceStop() {
		ServiceController<VideoSaferService> service = startService();
		// Turns the volume option on only after start, so the stop runs with the option on though
		// start ran with it off; the saved state must still clear.
		pref.setHideFromVolume(true);
		service.destroy();
		assertFalse(pref.getServiceState());
	}

	@Test
	public void showAddsOneLayerInTheSavedColour() {
		pref.setColorbk(Color.RED);
		startService();
		// Tapping the text container shows the layer and changes the notification text from "Safe
		// Video" to "Unsafe Video".
		tap(R.id.container_text);
		View cover = ApplicationSolriLix.getFullScreenView();
		assertEquals(Color.RED, ((ColorDrawable) cover.getBackground()).getColor());
		assertEquals("Unsafe Video", notificationText());
		show();
		// A second show while covered must not add another layer.
		assertEquals(1, coverViews().size());

		// After a hide, a show with transparency on must give a transparent layer, so the colour
		// is read again at each show.
		broadcast(new Intent(app, VideoSaferBroadcastReceiver.class).setAction("hide"));
		pref.setTrasparentColor(true);
		show();
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) ApplicationSolriLix
				.getFullScreenView().getBackground()).getColor());
	}

	@Test
	public void hideRemovesTheLayerAndDoesNothingWithoutOne() {
		startService();
		tap(R.id.container_text);
		// A second tap on the same container hides the layer, and the text returns to "Safe
		// Video".
		tap(R.id.container_text);
		assertFalse(covered());
		assertEquals("Safe Video", notificationText());

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// With the notification already cancelled, a hide with no layer showing must not post it
		// again.
		broadcast(new Intent(app, VideoSaferBroadcastReceiver.class).setAction("hide"));
		assertNull(notification());
	}

	@Test
	public void screenOffPowerLossShutdownAndRingingCallHideTheLayer() {
		pref.setHideFromCall(true);
		startService();
		for (String action : new String[] { Intent.ACTION_SCREEN_OFF,
				Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_SHUTDOWN }) {
			show();
			assertTrue(covered());
			broadcast(new Intent(action));
			assertFalse(action, covered());
		}
		show();
		// A ringing call hides the layer because the call option was set before start.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowLooper.idleMainLooper();
		assertFalse(covered());
	}

	@Test
	public void volumeChangeHidesOnlyWhileItsOptionIsOn() {
		pref.setHideFromVolume(true);
		startService();
		show();
		// The volume option is read when each broadcast arrives: off keeps the layer, and on
		// removes it.
		pref.setHideFromVolume(false);
		broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		assertTrue(covered());
		pref.setHideFromVolume(true);
		broadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		assertFalse(covered());
	}

	@Test
	public void settingsActionRemovesTheLayerAndOpensTheSettings() {
		startService();
		show();
		tap(R.id.container_settings);
		assertFalse(covered());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// The settings screen is started from outside an activity, so its intent needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void closeActionStopsTheServiceAndClearsEverything() {
		startService();
		show();
		View cover = ApplicationSolriLix.getFullScreenView();
		// Closing must stop the service, cancel the notification, clear the saved state and remove
		// the cover that was showing.
		tap(R.id.container_close);
		assertEquals(VideoSaferService.class.getName(), shadowOf(app).getNextStoppedService()
				.getComponent().getClassName());
		assertNull(notification());
		assertFalse(pref.getServiceState());
		assertFalse(coverViews().contains(cover));
	}
}
