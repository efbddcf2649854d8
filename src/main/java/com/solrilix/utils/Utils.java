/*
 * Static helpers: one scans running services for VideoSaferService by class name, and the other
 * tests whether the stored image path names an existing file.
 */
package com.solrilix.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.solrilix.com.AppPreferenceManager;
import com.solrilix.com.VideoSaferService;

import java.io.File;

public class Utils {

	public static boolean isMainServiceRunning(ActivityManager activityManager) {

		for (ActivityManager.RunningServiceInfo service : activityManager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (VideoSaferService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * File rejects a null path with NullPointerException, so the stored path must not be null.
	 */
	public static boolean hasSingleImage(AppPreferenceManager pref, Context mContext){			
		File imgFile = new  File(pref.getSingleImagePath());
		if(imgFile.exists()){
			return true;
		}else{			
			return false;
		}
	}

}
