/*
 * Keeps a set of broadcast receivers and a call-state listener alive while the service runs, and
 * records in preferences that it is running from creation until destruction. Each start cancels
 * two notifications, registers the receivers and the listener the first time only, then sends a
 * broadcast to VideoSaferBroadcastReceiver. When a call rings and the hide-from-call preference is
 * on, the listener sends a hide broadcast to that same receiver. onDestroy undoes every
 * registration, cancels the notifications, clears the running flag and removes the full-screen
 * view held by the application class.
 */
package com.solrilix.com;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.solrilix.receiver.CallControlReceiver;
import com.solrilix.receiver.RemoteControlReceiver;
import com.solrilix.receiver.ScreenOffControlReceiver;
import com.solrilix.receiver.VideoSaferBroadcastReceiver;
import com.solrilix.utils.Constants;

public class VideoSaferService extends Service {

	private NotificationManager notificationManager;
	private ScreenOffControlReceiver mScreenOffControlReceiver;
	private RemoteControlReceiver mRemoteControlReceiver;
	private CallControlReceiver mCallControlReceiver;
	private WindowManager manager;


	private TelephonyManager tmgr;
	private VideoSaferPhoneStateListener phoneListener;

	/**
	 * The service itself, kept so the inner listener can use it as a Context.
	 */
	private VideoSaferService mContext;

	private AppPreferenceManager pref;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Set in onCreate; bound clients cast it to LocalBinder to reach this service instance.
	 */
	IBinder mBinder;

	@Override
	public void onCreate() {
		
		// Marked true on creation; onDestroy sets it back to false.
		ApplicationSolriLix.getPreferenceManager(this).setServiceState(true);
		this.mContext=this;

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		pref = ApplicationSolriLix.getPreferenceManager(this);

		mBinder = new LocalBinder();
	
	}


	public class LocalBinder extends Binder {
		public Service getServerInstance() {
			return VideoSaferService.this;
		}
	}

	/**
	 * Runs on every start request; receivers and the phone listener are made and registered only
	 * once, so a later request adds none beside them.
	 */
	public void onStart(Intent intent, int startId) {

		// The same two notification ids are cancelled again in onDestroy.
		notificationManager.cancel(Constants.NOTIFICATION_HIDE);
		notificationManager.cancel(Constants.NOTIFICATION_SHOW);

		// The volume receiver is made and registered only when the preference is on; onDestroy
		// unregisters it only when it was made.
		if (pref.getHideFromVolume() && mRemoteControlReceiver == null) {
			mRemoteControlReceiver = new RemoteControlReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
			registerReceiver(mRemoteControlReceiver, intentFilter);
		}

		// If registration throws, the exception is ignored and the field stays set, which is why
		// the unregister in onDestroy is also wrapped in a catch.
		try {
			if (mScreenOffControlReceiver == null) {
				mScreenOffControlReceiver = new ScreenOffControlReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
				intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
				intentFilter.addAction(Intent.ACTION_SHUTDOWN);
				registerReceiver(mScreenOffControlReceiver, intentFilter);
			}
		} catch (IllegalArgumentException e) {

		}

		// Fetched again on every start, but the listener is attached only once; onDestroy uses
		// this reference to detach it.
		tmgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (phoneListener == null) {
			phoneListener = new VideoSaferPhoneStateListener();
			tmgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		addNotification();

	}

	private void addNotification() {
		Intent intentShow = new Intent(this, VideoSaferBroadcastReceiver.class);
		intentShow.setAction(Constants.ACTION_NOTIFICATION_FROM_SERVICES);
		// Request code 1 is used here and 2 for the hide broadcast; send() delivers the broadcast
		// at once, and a cancelled intent only prints a stack trace.
		PendingIntent pIntentShow = PendingIntent.getBroadcast(this, 1,
				intentShow, 0);
		try {
			pIntentShow.send();
		} catch (CanceledException e) {
			e.printStackTrace();
		}
	}

	private class VideoSaferPhoneStateListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			// Idle and off-hook states are only logged; ringing is the one state that acts.
			case TelephonyManager.CALL_STATE_IDLE:
				Log.d("DEBUG", "IDLE");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.d("DEBUG", "OFFHOOK");
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				// With the preference off, a ringing call does nothing, not even the log line.
				if (pref.getHideFromCall()) {
					Intent intentHide = new Intent(mContext,
							VideoSaferBroadcastReceiver.class);
					intentHide.setAction(Constants.ACTION_NOTIFICATION_HIDE);
					PendingIntent pIntentHide = PendingIntent.getBroadcast(
							mContext, 2, intentHide, 0);
					try {
						pIntentHide.send();
					} catch (CanceledException e) {
						e.printStackTrace();
					}
					Log.d("DEBUG", "RINGING");
				}
				break;
			}
		}
	}

	public void onDestroy() {

		if (mRemoteControlReceiver != null)
			unregisterReceiver(mRemoteControlReceiver);

		if (mScreenOffControlReceiver != null) {
			try {
				unregisterReceiver(mScreenOffControlReceiver);
			} catch (IllegalArgumentException e) {
			}
		}

		if (phoneListener != null) {
			// LISTEN_NONE stops all call-state callbacks to this listener.
			tmgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		
		}

		notificationManager.cancel(Constants.NOTIFICATION_HIDE);
		notificationManager.cancel(Constants.NOTIFICATION_SHOW);

		ApplicationSolriLix.getPreferenceManager(this).setServiceState(false);

		// The view is removed only when the application class holds one; its reference there is
		// left as it is.
		if(ApplicationSolriLix.getFullScreenView()!=null){
		manager.removeView(ApplicationSolriLix.getFullScreenView());
		}

	}
}
