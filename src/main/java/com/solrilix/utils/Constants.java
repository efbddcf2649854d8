/*
 * Holds the actions VideoSaferBroadcastReceiver dispatches on, the ids of the notifications it
 * posts and cancels, and further named string and boolean values.
 */
package com.solrilix.utils;

public class Constants {

	// Notification
	public static final String ACTION_NOTIFICATION_FROM_SERVICES = "createFromServices";
	public static final String ACTION_NOTIFICATION_SHOW = "show";
	/**
	 * No branch of VideoSaferBroadcastReceiver.onReceive tests this action; it reaches the default
	 * branch, which removes the overlay.
	 */
	public static final String ACTION_NOTIFICATION_HIDE = "hide";
	public static String ACTION_NOTIFICATION_CLOSE = "close";
	public static String ACTION_NOTIFICATION_OPEN_APP = "action_notification_open_app";
	/**
	 * Every notification VideoSaferBroadcastReceiver posts uses this id, so a new one replaces the
	 * old.
	 */
	public static int    NOTIFICATION_SHOW = 222;
	public static int    NOTIFICATION_HIDE = 221;
    
	public static String SERVICE_ALERT_STATE = "perform_updates";

	// WIDGET
	public static final String SERVICE_STATE = "service_state";
    public static final String ACTION_WIDGET_UPDATE = "WIDGET_UPDATE";
	public static final String ACTION_WIDGET_CLICK = "WIDGET_CLICK";
	// WIDGET END
	
	public static final String SINGLE_IMAGE_PATH = "single_image_path";
	public static String SINGLE_IMAGE_REMOTE = "single_image_remote";
	
	
	public static final String VIEW_WIZARD= "view_wizard";
	
	
	// Broadcast Receivers
	public static final String ACTION_CALL_IN = "action_call_in";
	/**
	 * Protected, so these are visible only within com.solrilix.utils and to subclasses.
	 */
	protected static final boolean START_ON_BOOT_OFF = false;
	protected static final boolean START_ON_BOOT_ON = true;
	public static String HIDE_FROM_VOLUME = "hide_from_volume";
	public static String HIDE_FROM_CALL = "hide_from_call";
	public static String INFO_SHOW_AGAIN = "getInfoShowAgain";
	public static String PRO_VERSION = "pro_version";
	public static String CHARGING = "charging";
	public static String TRASPARENT_COLOR = "trasparent_color";
	public static String COLOR_BK = "color_bk";
	public static String COLLED_FROM = "colled_from";


}
