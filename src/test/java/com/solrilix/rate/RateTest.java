/*
 * Checks the rate prompt's launch and day counts on the settings screen, moving Robolectric's
 * clock with waitDays. The first prompt needs ten launches and fourteen days from the first
 * launch. Rating opens the store and ends all prompts, while "Not now" resets the count and waits
 * for ten more launches and thirty more days.
 */
package com.solrilix.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.solrilix.com.AppTest;
import com.solrilix.com.MainActivity;
import com.solrilix.com.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** RateMeMaybe is instrumented so that Robolectric's clock moves its System.currentTimeMillis. */
@Config(instrumentedPackages = "com.solrilix.rate")
public class RateTest extends AppTest {

	private MainActivity activity;

	/** The user has seen the info slideshow, so launches open nothing but the prompt. */
	@Before
	public void infoSeen() {
		pref.setInfoShowAgain(false);
	}

	private static void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Launches the settings screen; returns the rate prompt when this launch showed one. */
	private AlertDialog launchForPrompt() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity = launch();
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		// A prompt counts only when this launch created a new dialog that is still showing;
		// comparing against the latest dialog from before the launch keeps an earlier dialog from
		// being counted.
		return after != before && after.isShowing() ? after : null;
	}

	/** Launches the settings screen the given number of times and says whether any prompted. */
	private boolean anyPrompt(int launches) {
		boolean prompted = false;
		for (int i = 0; i < launches; i++) {
			// Keeps launching after a prompt, so every requested launch adds to the stored count.
			prompted |= launchForPrompt() != null;
		}
		return prompted;
	}

	private static void waitDays(int days) {
		ShadowSystemClock.advanceBy(Duration.ofDays(days));
	}

	@Test
	public void tenLaunchesWithinThirteenDaysShowNoPrompt() {
		assertFalse(anyPrompt(9));
		waitDays(13);
		// Launch 10 at day 13 meets the launch minimum, but 13 days fall short of 14.
		assertNull(launchForPrompt());
	}

	@Test
	public void tenthLaunchAfterFourteenDaysPromptsAndRatingEndsThePrompts() {
		assertNull(launchForPrompt());
		waitDays(14);
		// Launches 2 to 9 stay below ten even though the days are met, so only the tenth prompts.
		assertFalse(anyPrompt(8));
		AlertDialog dialog = launchForPrompt();
		assertNotNull(dialog);
		assertEquals(activity.getString(R.string.rate_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.rate_descr), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.rate_yes),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		tap(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.solrilix.com", store.getDataString());
		waitDays(60);
		// Sixty days and twenty launches later, the done flag still suppresses every prompt.
		assertFalse(anyPrompt(20));
	}

	@Test
	public void notNowWaitsForTenMoreLaunchesAndThirtyMoreDays() {
		anyPrompt(9);
		waitDays(14);
		// The negative button resets the count to zero and starts the later round at this moment.
		tap(launchForPrompt(), DialogInterface.BUTTON_NEGATIVE);

		assertFalse(anyPrompt(9));
		waitDays(29);
		// Launch 10 of the new round at day 29 is one day short; one more day, and launch 11
		// prompts.
		assertNull(launchForPrompt());
		waitDays(1);
		assertNotNull(launchForPrompt());
	}
}
