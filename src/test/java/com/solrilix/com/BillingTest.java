/*
 * Checks the pro gate around the premium switches. Without a paid store, each locked switch opens
 * InAppBillingActivity exactly once, stays off and leaves its preference untouched, and an unpaid
 * buy keeps the billing screen open. A paid buy sets the pro flag, after which the volume and
 * transparency switches take effect.
 */
package com.solrilix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.solrilix.receiver.RemoteControlReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BillingTest extends AppTest {

	/**
	 * Reads the next started activity twice: the first must be the billing screen and the second
	 * null, which proves the tap started only one activity.
	 */
	private void assertTapOpensBillingOnceAndStaysOff(MainActivity activity, int switchId) {
		Switch option = (Switch) activity.findViewById(switchId);
		option.performClick();
		assertEquals(InAppBillingActivity.class.getName(), shadowOf(activity)
				.getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(option.isChecked());
	}

	@Test
	public void lockedOptionsOpenTheBillingScreenOnceAndStayOff() {
		// Turns off the info slideshow so the launch opens no activity of its own that
		// getNextStartedActivity would return first.
		pref.setInfoShowAgain(false);
		MainActivity activity = launch();
		for (int id : new int[] { R.id.chk_image, R.id.chk_Volume, R.id.chk_trasparent_color }) {
			assertTapOpensBillingOnceAndStaysOff(activity, id);
		}
		assertEquals("", pref.getSingleImagePath());
		assertFalse(pref.getHideFromVolume());
		assertFalse(pref.getTrasparentColor());
	}

	@Test
	public void unpaidBuyKeepsTheOptionsLocked() {
		InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class)
				.setup().get();
		billing.findViewById(R.id.billing_buy).performClick();
		assertFalse(pref.getPro());
		assertFalse(billing.isFinishing());
		assertEquals(billing.getString(R.string.billing_unpaid),
				((TextView) billing.findViewById(R.id.billing_message)).getText().toString());

		pref.setInfoShowAgain(false);
		assertTapOpensBillingOnceAndStaysOff(launch(), R.id.chk_Volume);
	}

	@Test
	public void paidBuyUnlocksTheVolumeAndTransparentOptions() {
		InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class)
				.setup().get();
		// Set after the screen is built, so the test reaches unlockPro through the buy click.
		BillingStore.setPaidForTest(true);
		billing.findViewById(R.id.billing_buy).performClick();
		assertTrue(pref.getPro());
		assertTrue(billing.isFinishing());

		MainActivity activity = launch();
		activity.findViewById(R.id.chk_Volume).performClick();
		assertTrue(pref.getHideFromVolume());
		// Exactly one volume receiver must be registered once the unlocked switch is turned on.
		assertEquals(1, registered(RemoteControlReceiver.class, "android.media.VOLUME_CHANGED_ACTION"));
		assertTrue(events().contains("Unsafe Volume On"));
		activity.findViewById(R.id.chk_trasparent_color).performClick();
		assertTrue(pref.getTrasparentColor());
	}
}
