/*
 * Builds one page of a four-slide intro, where the page number held as a string picks the
 * background slide. Only page 4 shows a bold text button, and tapping it finishes the host
 * activity. The page number is set by newInstance, saved under KEY_CONTENT and restored in
 * onCreate, so it survives recreation. Creating any page also turns off the preference that shows
 * the intro again.
 */
package com.solrilix.info;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrilix.com.AppPreferenceManager;
import com.solrilix.com.ApplicationSolriLix;
import com.solrilix.com.R;
import com.solrilix.view.RobotoTextView;

public final class InfoFragment extends Fragment {

	private static final String KEY_CONTENT = "TestFragment:Content";

	public static InfoFragment newInstance(String content) {

		InfoFragment fragment = new InfoFragment();

		// Stored in a plain field rather than in fragment arguments, so only onSaveInstanceState
		// keeps it across recreation.
		fragment.mContent = content;

		return fragment;
	}

	/**
	 * Default "1" picks the first slide.
	 */
	private String mContent = "1";

	private AppPreferenceManager pref ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		
		pref = ApplicationSolriLix.getPreferenceManager(this.getActivity());
	
		// Runs on every page's creation, so opening the intro once is enough to stop it showing
		// again.
		pref.setInfoShowAgain(false);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Bold.ttf");

		RobotoTextView text_fine = new RobotoTextView(getActivity());
		text_fine.setPadding(20, 20, 20, 20);

		text_fine.setLayoutParams(params);
		text_fine.setTextSize(20);
		text_fine.setTypeface(typeface);

		text_fine.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}});
		
		RelativeLayout l = new RelativeLayout(getActivity());

		l.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// A non-numeric string makes valueOf throw NumberFormatException; a number outside 1 to 4,
		// such as "5", matches no case and leaves no background and an empty text view.
		switch (Integer.valueOf(mContent)) {
		case 1:
			text_fine.setVisibility(View.GONE);
			l.setBackgroundResource(R.drawable.slide_1);
			break;
		case 2:
			text_fine.setVisibility(View.GONE);
			l.setBackgroundResource(R.drawable.slide_2);
			break;
		case 3:
			text_fine.setVisibility(View.GONE);
			l.setBackgroundResource(R.drawable.slide_3);
			break;
		case 4:
			
			text_fine.setVisibility(View.VISIBLE);
			text_fine.setText(getResources().getString(R.string.info_enjoiy));
			
			l.setBackgroundResource(R.drawable.slide_4);
			break;

		}
		// With bottom gravity and ALIGN_PARENT_RIGHT, the button on page 4 sits at the bottom
		// right, 80 pixels above the bottom edge.
		l.setPadding(40, 40, 40, 80);
		l.setGravity(Gravity.BOTTOM);
		l.addView(text_fine);

		return l;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(KEY_CONTENT, mContent);
	}
}
