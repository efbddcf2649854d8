/*
 * Robolectric tests of the single-picture option for a pro user, who is set up before each test. A
 * picture picked through the image chooser must be stored as a path, logged as the "Layer Add
 * Picture" event, and drawn in the thumbnail, in the preview and in the full-screen cover that a
 * "show" broadcast opens. Other tests check that an undecodable file still opens the preview and
 * the cover. They also check that a Google Photos link or a pathless content URI is refused with a
 * toast, leaving an empty path, and that switching the option off clears it. showsPicture polls
 * because the picture can arrive after the click.
 */
package com.solrilix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.vending.billing.BillingStore;
import com.solrilix.com.AppTest;
import com.solrilix.com.ApplicationSolriLix;
import com.solrilix.com.InAppBillingActivity;
import com.solrilix.com.MainActivity;
import com.solrilix.com.R;
import com.solrilix.receiver.VideoSaferBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Native graphics make bitmaps hold real decoded pixels, which the getPixel checks in showsPicture
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest extends AppTest {

	/**
	 * Fill colour of the test picture, so pixel (0,0) matches only when the picked picture is
	 * shown and not the default drawable.
	 */
	private static final int PICTURE_COLOUR = 0xFFFF00FF;

	private MainActivity activity;

	/** A pro user: the test's own call makes the store answer paid, then the store is asked. */
	@Before
	public void proUser() {
		// The store must answer paid before the billing activity is built and before MainActivity
		// launches, or the activity would see an unpaid user.
		BillingStore.setPaidForTest(true);
		Robolectric.buildActivity(InAppBillingActivity.class).setup();
		activity = launch();
	}

	private static File smallPng() throws Exception {
		// A 4×3 PNG filled with one colour, written to a new temp file on each call.
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				image.setRGB(x, y, PICTURE_COLOUR);
			}
		}
		File file = File.createTempFile("picture", ".png");
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Waits for the image loader; true once the view shows the picture. */
	private static boolean showsPicture(ImageView view) throws InterruptedException {
		// Gives up after 250 rounds; each runs 20 ms of main-looper tasks and sleeps 20 ms so
		// other threads can finish, about 5 s of real waiting in all.
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Drawable drawable = view.getDrawable();
			if (drawable instanceof BitmapDrawable
					&& ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == PICTURE_COLOUR) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private void pick(Uri uri) {
		activity.findViewById(R.id.selectedPict).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void pickedPictureIsStoredAndDrawnInThumbnailPreviewAndCover() throws Exception {
		activity.findViewById(R.id.chk_image).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.container_chouseImage).getVisibility());
		File png = smallPng();
		pick(Uri.fromFile(png));

		// A file URI is kept as its plain path.
		assertEquals(png.getPath(), pref.getSingleImagePath());
		assertTrue(events().contains("Layer Add Picture"));
		assertTrue(showsPicture((ImageView) activity.findViewById(R.id.selectedPict)));

		activity.findViewById(R.id.preview_safe).performClick();
		// The newest cover view is the preview just opened.
		View preview = coverViews().get(coverViews().size() - 1);
		assertTrue(showsPicture((ImageView) preview.findViewById(R.id.bk_single_img)));

		app.sendBroadcast(new Intent(app, VideoSaferBroadcastReceiver.class).setAction("show"));
		// Runs the broadcast delivery so the full-screen view exists before it is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(showsPicture((ImageView) ApplicationSolriLix.getFullScreenView().findViewById(
				R.id.bk_single_img)));
	}

	@Test
	public void undecodablePictureStillOpensPreviewAndCover() throws Exception {
		File broken = File.createTempFile("broken", ".png");
		// Text bytes under a .png name, so decoding fails.
		Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));
		pref.setSingleImagePath(broken.getPath());

		activity.findViewById(R.id.preview_safe).performClick();
		assertTrue(coverViews().get(coverViews().size() - 1).findViewById(R.id.bk_single_img) != null);
		app.sendBroadcast(new Intent(app, VideoSaferBroadcastReceiver.class).setAction("show"));
		ShadowLooper.idleMainLooper();
		// The cover still appears even though the picture could not be drawn.
		assertTrue(coverViews().contains(ApplicationSolriLix.getFullScreenView()));
	}

	@Test
	public void googlePhotosLinkIsRefused() {
		pick(Uri.parse("content://com.google.android.apps.photos.content/0/1"));
		assertEquals(activity.getString(R.string.mess_local_image), ShadowToast.getTextOfLatestToast());
		assertEquals("", pref.getSingleImagePath());
	}

	@Test
	public void contentUriWithoutPathIsRefused() {
		pick(Uri.parse("content://media/external/images/media/7"));
		assertEquals(activity.getString(R.string.mess_image_problem),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", pref.getSingleImagePath());
	}

	@Test
	public void switchOffClearsThePictureAndShowsTheDefault() throws Exception {
		pref.setSingleImagePath(smallPng().getPath());
		// Relaunches so the new activity starts with a stored picture, and the click below turns
		// the option off.
		activity = launch();
		activity.findViewById(R.id.chk_image).performClick();

		assertEquals("", pref.getSingleImagePath());
		assertEquals(View.GONE, activity.findViewById(R.id.container_chouseImage).getVisibility());
		// Checks that the thumbnail falls back to the bk_image resource.
		assertEquals(R.drawable.bk_image, shadowOf(((ImageView) activity
				.findViewById(R.id.selectedPict)).getDrawable()).getCreatedFromResId());
	}
}
