/*
 * Resolves the app's launcher activity the way the home screen would and builds it through its
 * full start-up with that intent. It then prints, from the window's view tree, every switch with
 * its on or off state and every button's label. Last, it prints the next activity the screen
 * started, which is null when it started none.
 */
package com.solrilix.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the phone's launcher would, and prints what its screen
 * shows and the activity it opens next. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Failure traces go to standard error first, and the exit code is 0 only when the launch
		// test passed, so a shell can tell success from failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0);
		System.out.println("Launcher activity: " + info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
				.setup().get();
		print(activity.getWindow().getDecorView());
		System.out.println("Opens next: " + shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Walks the view tree depth first. Switch is tested before Button because Switch is a Button
	 * subclass, and groups are only descended into, so other leaf views print nothing.
	 */
	private static void print(View view) {
		if (view instanceof Switch) {
			Switch s = (Switch) view;
			System.out.println("[" + (s.isChecked() ? "on " : "off") + "] " + s.getText());
		} else if (view instanceof Button) {
			System.out.println("(button) " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
