/*
 * Checks the info slideshow. The first launch of the settings screen opens it once on slide one,
 * paging moves the highlighted dot to the right, and only the last slide shows a visible closing
 * text, which finishes the slideshow when tapped. currentDotX renders the indicator into a bitmap
 * to find the white dot.
 */
package com.solrilix.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solrilix.com.AppTest;
import com.solrilix.com.R;
import com.solrilix.view.RobotoTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Canvas draw real pixels, which currentDotX needs to find the white
 * dot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoTest extends AppTest {

	/** Where the indicator draws its white dot, from left to right. */
	private static int currentDotX(View indicator) {
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(),
				Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		for (int x = 0; x < bitmap.getWidth(); x++) {
			// Scans only the middle row, which passes through every dot's centre; -1 means no
			// white pixel was drawn there.
			if (bitmap.getPixel(x, bitmap.getHeight() / 2) == Color.WHITE) {
				return x;
			}
		}
		return -1;
	}

	private static void collectTexts(View view, List<RobotoTextView> texts) {
		// Invisible text views are skipped, so slides that hide their closing text are not
		// counted.
		if (view instanceof RobotoTextView && view.getVisibility() == View.VISIBLE) {
			texts.add((RobotoTextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void firstLaunchOpensTheSlideshowOnSlideOneOnlyOnce() {
		Intent next = shadowOf(launch()).getNextStartedActivity();
		assertEquals(MainActivityInfo.class.getName(), next.getComponent().getClassName());
		MainActivityInfo info = Robolectric.buildActivity(MainActivityInfo.class, next).setup()
				.get();
		assertEquals(0, ((ViewPager) info.findViewById(R.id.pager)).getCurrentItem());
		// Opening the slideshow clears the show-again flag, so the second launch must start
		// nothing.
		assertFalse(pref.getInfoShowAgain());

		assertNull(shadowOf(launch()).getNextStartedActivity());
	}

	@Test
	public void pagingMovesTheDotAndOnlyTheLastSlideShowsTheClosingText() {
		MainActivityInfo info = Robolectric.buildActivity(MainActivityInfo.class).setup().get();
		ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
		View indicator = info.findViewById(R.id.indicator);
		int dotX = currentDotX(indicator);
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
			ShadowLooper.idleMainLooper();
			// For each of pages 1 to 3, the dot must land strictly to the right of where it was
			// before.
			assertTrue(currentDotX(indicator) > dotX);
			dotX = currentDotX(indicator);
		}

		List<RobotoTextView> texts = new ArrayList<RobotoTextView>();
		collectTexts(pager, texts);
		assertEquals(1, texts.size());
		assertEquals(info.getString(R.string.info_enjoiy), texts.get(0).getText().toString());
		texts.get(0).performClick();
		assertTrue(info.isFinishing());
	}
}
