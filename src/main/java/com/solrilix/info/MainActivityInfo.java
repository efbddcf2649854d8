/*
 * Shows the info slideshow. A FragmentPagerAdapter builds SLIDES InfoFragments on demand and
 * passes each one its 1-based slide number as a string, so position 0 gets "1" and position 3 gets
 * "4". The indicator is bound only after the adapter is set, so its dots match the count.
 */
package com.solrilix.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solrilix.com.R;

/**
 * The info slideshow: four InfoFragment slides in a pager, followed by the page indicator.
 */
public class MainActivityInfo extends FragmentActivity {

	private static final int SLIDES = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);

		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return InfoFragment.newInstance(String.valueOf(position + 1));
			}

			@Override
			public int getCount() {
				return SLIDES;
			}
		});

		PageIndicator indicator = findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}
}
