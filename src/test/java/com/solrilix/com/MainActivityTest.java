/*
 * Drives MainActivity under Robolectric and checks each control against the preference manager,
 * the started or stopped service, the window manager and the analytics events. Tests that check
 * what the screen reads at start seed preferences or shadow state before launch(). Tests that
 * check what the screen writes back act on its views afterwards.
 */
package com.solrilix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Switch;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.solrilix.info.MainActivityInfo;
import com.solrilix.receiver.RemoteControlReceiver;
import com.solrilix.receiver.ScreenOffControlReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

public class MainActivityTest extends AppTest {

	private Switch switchOf(MainActivity activity, int id) {
		return (Switch) activity.findViewById(id);
	}

	@Test
	public void startShowsEverySwitchFromTheStoredPreferences() throws Exception {
		// Makes the activity manager report VideoSaferService as running, and the service switch
		// is expected to show on at start.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, VideoSaferService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		// Creates a real file so the stored image path names one that exists on disk when the
		// screen reads it at start.
		File picture = File.createTempFile("layer", ".png");
		pref.setSingleImagePath(picture.getPath());
		pref.setHideFromVolume(true);
		pref.setHideFromCall(true);
		pref.setTrasparentColor(true);

		MainActivity activity = launch();

		assertTrue(switchOf(activity, R.id.chk_safer).isChecked());
		assertTrue(switchOf(activity, R.id.chk_image).isChecked());
		assertTrue(switchOf(activity, R.id.chk_Volume).isChecked());
		assertTrue(switchOf(activity, R.id.chk_call_in).isChecked());
		assertTrue(switchOf(activity, R.id.chk_trasparent_color).isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.container_chouseImage).getVisibility());
	}

	@Test
	public void serviceSwitchStartsAndStopsTheService() {
		MainActivity activity = launch();
		// The first click starts the service and the second stops it; each is read back from the
		// shadow's queues of started and stopped services.
		switchOf(activity, R.id.chk_safer).performClick();
		assertEquals(VideoSaferService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		switchOf(activity, R.id.chk_safer).performClick();
		assertEquals(VideoSaferService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertTrue(events().containsAll(java.util.Arrays.asList("Safe Player On", "Safe Player Off")));
	}

	@Test
	public void colourDialogSavesThePickedColourOnlyOnItsButton() {
		MainActivity activity = launch();
		View swatch = activity.findViewById(R.id.sel_color);
		// With no saved colour, the swatch starts black.
		assertEquals(Color.BLACK, ((GradientDrawable) swatch.getBackground()).getColor()
				.getDefaultColor());

		swatch.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.RED);
		// Dismissing the dialog without its button leaves the saved colour black, so picking alone
		// saves nothing.
		dialog.dismiss();
		assertEquals(Color.BLACK, pref.getColorBk());

		swatch.performClick();
		dialog = ShadowDialog.getLatestDialog();
		ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.picker);
		picker.setColor(Color.RED);
		// Only this button's click may write the colour, repaint the swatch, close the dialog and
		// send the "Layer Color" event.
		dialog.findViewById(R.id.button1).performClick();

		assertEquals(picker.getColor(), pref.getColorBk());
		assertEquals(picker.getColor(), ((GradientDrawable) swatch.getBackground()).getColor()
				.getDefaultColor());
		assertFalse(dialog.isShowing());
		assertTrue(events().contains("Layer Color"));
	}

	@Test
	public void callOptionSavesAndClearsItsFlag() {
		MainActivity activity = launch();
		switchOf(activity, R.id.chk_call_in).performClick();
		assertTrue(pref.getHideFromCall());
		switchOf(activity, R.id.chk_call_in).performClick();
		assertFalse(pref.getHideFromCall());
		assertTrue(events().contains("Unsafe Call Off"));
	}

	@Test
	public void previewCoversTheScreenUntilTappedOrLeft() {
		pref.setColorbk(Color.BLUE);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(
				MainActivity.class).setup();
		View preview = controller.get().findViewById(R.id.preview_safe);

		preview.performClick();
		// The newest view in the window manager is taken to be the cover the preview just added.
		View cover = coverViews().get(coverViews().size() - 1);
		assertEquals(Color.BLUE, ((ColorDrawable) cover.getBackground()).getColor());
		// Tapping the cover must remove it from the window manager.
		cover.performClick();
		assertFalse(coverViews().contains(cover));

		pref.setTrasparentColor(true);
		preview.performClick();
		cover = coverViews().get(coverViews().size() - 1);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) cover.getBackground()).getColor());
		// Pausing the screen must also remove a cover that is showing.
		controller.pause();
		assertFalse(coverViews().contains(cover));
		// Runs queued main-thread tasks, then resumes and pauses once more with no cover showing,
		// so that path must not throw.
		ShadowLooper.idleMainLooper();
		controller.resume().pause();
	}

	@Test
	public void screenRegistersItsReceiversOnceAndReleasesThemWhenDestroyed() {
		// The volume option is on so that the volume receiver is among those registered.
		pref.setHideFromVolume(true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(
				MainActivity.class).setup();
		// Two pause and resume cycles must not register the screen-off or volume receivers a
		// second time.
		controller.pause().resume().pause().resume();
		assertEquals(1, registered(ScreenOffControlReceiver.class, Intent.ACTION_SCREEN_OFF));
		assertEquals(1, registered(RemoteControlReceiver.class, "android.media.VOLUME_CHANGED_ACTION"));

		controller.pause().stop().destroy();
		assertEquals(0, registered(ScreenOffControlReceiver.class, Intent.ACTION_SCREEN_OFF));
		assertEquals(0, registered(RemoteControlReceiver.class, "android.media.VOLUME_CHANGED_ACTION"));
	}

	@Test
	public void menuSharesTheStoreLinkAndOpensTheInfoWhateverThePreference() {
		// With the slideshow off, the launch starts nothing, so each activity read after a menu
		// click belongs to that click.
		pref.setInfoShowAgain(false);
		MainActivity activity = launch();
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text must carry the store page link for the app's package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
				"play.google.com/store/apps/details?id=com.solrilix.com"));

		shadowOf(activity).clickMenuItem(R.id.action_info);
		assertEquals(MainActivityInfo.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
