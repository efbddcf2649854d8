/*
 * Forwards every broadcast it gets to VideoSaferBroadcastReceiver as the hide action, which that
 * receiver's default branch handles by removing the overlay.
 */
package com.solrilix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrilix.utils.Constants;

public class ScreenOffControlReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		Intent intent = new Intent(context, VideoSaferBroadcastReceiver.class);
		intent.setAction(Constants.ACTION_NOTIFICATION_HIDE);
		context.sendBroadcast(intent);
	}
}
