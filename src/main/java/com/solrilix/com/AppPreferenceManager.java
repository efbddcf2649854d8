/*
 * Stores the app's user settings under keys from Constants in one private SharedPreferences file,
 * with each getter supplying its own default for a key that was never written. getInstance builds
 * a single instance on its first call and returns that same instance after, so all callers read
 * and write through one editor. Setters commit at once, so a value is on disk before the setter
 * returns and is seen by the next getter call.
 */
package com.solrilix.com;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrilix.utils.Constants;

/**
 * Process-wide holder for the app's SharedPreferences file "SolriLixPrefs"; every setter
 * writes through one shared editor and commits at once.
 */
public class AppPreferenceManager {

	/**
	 * Set by the first getInstance call and never replaced, so the Context passed on later calls
	 * is ignored.
	 */
	private static AppPreferenceManager preferenceManager = null;

	private SharedPreferences prefs;
	/**
	 * One editor shared by every setter; each setter puts a single key and calls commit(), which
	 * writes synchronously on the calling thread.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Read from resources once, in the constructor, and used only as the fallback in getColorBk.
	 */
	private int defaultColorBk;

	private AppPreferenceManager(Context context) {
		prefs = context.getSharedPreferences("SolriLixPrefs",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		defaultColorBk = context.getResources().getColor(R.color.default_layerColor);
	}

	public static AppPreferenceManager getInstance(Context context) {
		if (preferenceManager == null) {
			preferenceManager = new AppPreferenceManager(context);
		}
		return preferenceManager;
	}

	public void setServiceState(boolean state) {
		editor.putBoolean(Constants.SERVICE_STATE, state);
		editor.commit();
	}

	public boolean getServiceState() {
		return prefs.getBoolean(Constants.SERVICE_STATE, false);
	}

	public void setSingleImagePath(String path) {
		editor.putString(Constants.SINGLE_IMAGE_PATH, path);
		editor.commit();

	}

	public String getSingleImagePath() {
		// The empty string means no picture is chosen; MainActivity compares against it to decide
		// whether the image option is on.
		return prefs.getString(Constants.SINGLE_IMAGE_PATH, "");

	}

	public void setHideFromVolume(boolean checked) {
		editor.putBoolean(Constants.HIDE_FROM_VOLUME, checked);
		editor.commit();

	}
	public boolean getHideFromVolume() {
		return prefs.getBoolean(Constants.HIDE_FROM_VOLUME,  false );

	}
	public void setColorbk(int color) {
		editor.putInt(Constants.COLOR_BK, color);
		editor.commit();

	}
	public int getColorBk() {
		// With nothing stored, the colour that default_layerColor names.
		return prefs.getInt(Constants.COLOR_BK,  defaultColorBk );

	}
	public void setHideFromCall(boolean checked) {
		editor.putBoolean(Constants.HIDE_FROM_CALL, checked);
		editor.commit();

	}
	public boolean getHideFromCall() {
		return prefs.getBoolean(Constants.HIDE_FROM_CALL,  false);

	}
	public void setTrasparentColor(boolean checked) {
		editor.putBoolean(Constants.TRASPARENT_COLOR, checked);
		editor.commit();
	}
	
	public boolean getTrasparentColor() {
		return prefs.getBoolean(Constants.TRASPARENT_COLOR,  false);
	}
	public boolean getInfoShowAgain() {
		// Defaults to true, so the info screen opens on every start until this is set false.
		return prefs.getBoolean(Constants.INFO_SHOW_AGAIN,  true);
	}
	public void setInfoShowAgain(boolean show_info_again) {
		editor.putBoolean(Constants.INFO_SHOW_AGAIN, show_info_again);
		editor.commit();
	}
	public boolean getSingleImageRemote() {
		return prefs.getBoolean(Constants.SINGLE_IMAGE_REMOTE,  false);
	}

	public void setSingleImageRemote(boolean isRemote) {
		editor.putBoolean(Constants.SINGLE_IMAGE_REMOTE, isRemote);
		editor.commit();
	}

	public boolean getPro() {
		// False until setPro(true) is committed; while false, MainActivity turns its pro-only
		// switches back off and opens billing instead.
		return prefs.getBoolean(Constants.PRO_VERSION,  false);
	}

	public void setPro(boolean isPro) {
		editor.putBoolean(Constants.PRO_VERSION, isPro);
		editor.commit();
		
	}
}
