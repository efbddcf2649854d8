package com.solrilix.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solrilix.com.R;

/**
 * Asks the user to rate the app once enough launches and days have passed. The first round
 * waits for the first minimums; "Not now" starts a new round that waits for the later ones, and
 * rating ends the prompts for good.
 */
public class RateMeMaybe {

	private static final String KEY_LAUNCHES = "rmm_launches";
	private static final String KEY_ROUND_START = "rmm_round_start";
	private static final String KEY_LATER_ROUND = "rmm_later_round";
	private static final String KEY_DONE = "rmm_done";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final Activity mActivity;
	private final SharedPreferences mPrefs;
	private int mFirstLaunches, mFirstDays, mLaterLaunches, mLaterDays;
	private String mTitle, mMessage, mPositiveBtn;

	public RateMeMaybe(Activity activity) {
		mActivity = activity;
		mPrefs = activity.getSharedPreferences("SolriLixPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Launches and days until the first prompt, then launches and days until each later prompt.
	 */
	public void setPromptMinimums(int firstLaunches, int firstDays, int laterLaunches,
			int laterDays) {
		mFirstLaunches = firstLaunches;
		mFirstDays = firstDays;
		mLaterLaunches = laterLaunches;
		mLaterDays = laterDays;
	}

	public void setDialogTitle(String title) {
		mTitle = title;
	}

	public void setDialogMessage(String message) {
		mMessage = message;
	}

	public void setPositiveBtn(String positiveBtn) {
		mPositiveBtn = positiveBtn;
	}

	/**
	 * Counts this launch and shows the prompt when both minimums of the current round are met.
	 */
	public void run() {
		if (mPrefs.getBoolean(KEY_DONE, false)) {
			return;
		}
		long now = System.currentTimeMillis();
		int launches = mPrefs.getInt(KEY_LAUNCHES, 0) + 1;
		// The first run stores now as the round start, so days are counted from the first counted
		// launch.
		long roundStart = mPrefs.getLong(KEY_ROUND_START, now);
		// commit writes synchronously, so this launch is saved before any dialog appears.
		mPrefs.edit().putInt(KEY_LAUNCHES, launches).putLong(KEY_ROUND_START, roundStart)
				.commit();

		boolean later = mPrefs.getBoolean(KEY_LATER_ROUND, false);
		int minLaunches = later ? mLaterLaunches : mFirstLaunches;
		int minDays = later ? mLaterDays : mFirstDays;
		// Both minimums must hold. minDays * DAY_MILLIS is a long product, so large day counts do
		// not overflow. With minimums of 10 launches and 14 days, the tenth launch 14 days after
		// the first one prompts.
		if (launches >= minLaunches && now - roundStart >= minDays * DAY_MILLIS) {
			showDialog();
		}
	}

	/**
	 * Leaving the dialog without pressing a button stores nothing, so every later launch that
	 * still meets the minimums shows it again.
	 */
	private void showDialog() {
		new AlertDialog.Builder(mActivity).setTitle(mTitle).setMessage(mMessage)
				.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Done is stored before the store is opened, so the prompts end even if
						// starting the store activity fails.
						mPrefs.edit().putBoolean(KEY_DONE, true).commit();
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + mActivity.getPackageName())));
					}
				})
				.setNegativeButton(R.string.rate_not_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new round: launches count from zero and days from now, measured
						// against the later minimums.
						mPrefs.edit().putInt(KEY_LAUNCHES, 0)
								.putLong(KEY_ROUND_START, System.currentTimeMillis())
								.putBoolean(KEY_LATER_ROUND, true).commit();
					}
				}).show();
	}
}
