package com.solrilix.view;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view of the info slides; InfoFragment sets its Roboto typeface.
 */
public class RobotoTextView extends TextView {

	/**
	 * Keeps TextView's default typeface until InfoFragment sets Roboto.
	 */
	public RobotoTextView(Context context) {
		super(context);
	}
}
