/*
 * Turns a system volume change into a request to remove the overlay, but only while the
 * hide-from-volume preference is on. Other broadcasts are ignored.
 */
package com.solrilix.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrilix.com.AppPreferenceManager;
import com.solrilix.com.ApplicationSolriLix;

public class RemoteControlReceiver extends BroadcastReceiver {

	private AppPreferenceManager pref;
	@Override
	public void onReceive(Context context, Intent intent) {
	pref = ApplicationSolriLix
				.getPreferenceManager(context);
	
    if(pref.getHideFromVolume()){
	if (intent.getAction().equalsIgnoreCase(
			"android.media.VOLUME_CHANGED_ACTION")) {
		Intent intentHide = new Intent(context,
				VideoSaferBroadcastReceiver.class);
		intentHide.setAction("Hide");
		// The action "Hide" matches none of VideoSaferBroadcastReceiver's named actions, so it
		// reaches that receiver's default branch, which removes the overlay.
		PendingIntent pIntentHide = PendingIntent.getBroadcast(
				context, 2, intentHide, 0);
		
		try {
			// If the PendingIntent was cancelled, send throws and only a stack trace is printed.
			pIntentHide.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
      }
    }
}
