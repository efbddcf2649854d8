/*
 * Dispatches on the intent action. The service action posts a "Safe Video" notification, close
 * ends the process, and open-app removes the overlay and starts MainActivity. Show adds the
 * overlay and posts "Unsafe Video", and any other action, hide included, removes the overlay and
 * restores "Safe Video". The notification's tap areas are PendingIntents aimed back at this
 * receiver, so each tap re-enters onReceive. A null view in ApplicationSolriLix means no overlay
 * is shown, which keeps adds and removes made in separate broadcasts in step.
 */
package com.solrilix.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.solrilix.com.AppPreferenceManager;
import com.solrilix.com.ApplicationSolriLix;
import com.solrilix.com.MainActivity;
import com.solrilix.com.R;
import com.solrilix.com.VideoSaferService;
import com.solrilix.utils.Constants;
import com.solrilix.utils.Utils;

import java.io.File;

/**
 * Shows or removes a full-screen overlay window and keeps one ongoing notification in step with
 * it. Fields are refilled on every onReceive, so nothing carries over between broadcasts except
 * the view held by ApplicationSolriLix.
 */
public class VideoSaferBroadcastReceiver extends BroadcastReceiver {

	private LayoutInflater inflater;
	private WindowManager manager;
	private View fullScreenView;
	private NotificationManager notificationManager;
	private ImageView bk_single_img;
	private Context mContext;
	private AppPreferenceManager pref;
	/**
	 * Services and preferences are fetched before dispatch because the branches reach them through
	 * the fields. Actions are compared ignoring case, and the last branch has no test, so an
	 * unknown action removes the overlay instead of being ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		pref = ApplicationSolriLix
				.getPreferenceManager(mContext);
        
		if (intent.getAction().equalsIgnoreCase(Constants.ACTION_NOTIFICATION_FROM_SERVICES)){
			createFromServices();
		}else if (intent.getAction().equalsIgnoreCase(
				Constants.ACTION_NOTIFICATION_CLOSE)) {
			closeApp();
		} else if (intent.getAction().equalsIgnoreCase(
				Constants.ACTION_NOTIFICATION_OPEN_APP)) {
			OpenApp();
		} else if (intent.getAction().equalsIgnoreCase(
				Constants.ACTION_NOTIFICATION_SHOW)) {
			addFullScreen();
		}else {
			removeFullScreen();
		}
	}

	/**
	 * The overlay is removed first so MainActivity is not hidden under it. FLAG_ACTIVITY_NEW_TASK
	 * is needed to start an activity from a receiver's context, and the last broadcast closes the
	 * notification shade the tap came from.
	 */
	private void OpenApp() {
		removeFullScreen();
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		mContext.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	}

	/**
	 * Order matters: the notifications, the saved state and the overlay are cleared and the
	 * shade is closed before killProcess. Nothing after killProcess is sure to run.
	 */
	private void closeApp() {
		mContext.stopService(new Intent(mContext, VideoSaferService.class));
		notificationManager.cancel(Constants.NOTIFICATION_HIDE);
		notificationManager.cancel(Constants.NOTIFICATION_SHOW);
		ApplicationSolriLix.getPreferenceManager(mContext)
				.setServiceState(false);
		if (ApplicationSolriLix.getFullScreenView() != null) {
			// The static reference is left set here; the process ends two steps later, which
			// discards it.
			manager.removeView(ApplicationSolriLix.getFullScreenView());
		}
		mContext.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * Only posts the notification whose text area leads to the show action; the overlay is not
	 * touched.
	 */
	private void createFromServices(){
		createNotificazion(
				mContext,
				"",
				"Safe Video",
				R.drawable.icon_safe,
				getPendingIntentForShow(),
				R.drawable.icon_safe,
				mContext.getResources().getString(
						R.string.notification_btn_show));
	}
	
	/**
	 * Does nothing when no overlay is shown, not even to the notification. Clearing the static
	 * reference after removeView lets the next show inflate a fresh view. The new notification
	 * goes out under the same id as the one it replaces.
	 */
	private void removeFullScreen() {
		if (ApplicationSolriLix.getFullScreenView() != null) {
			manager.removeView(ApplicationSolriLix.getFullScreenView());
			ApplicationSolriLix.setFullScreenView(null);
			notificationManager.cancel(Constants.NOTIFICATION_HIDE);
			createNotificazion(
					mContext,
					"",
					"Safe Video",
					R.drawable.icon_safe,
					getPendingIntentForShow(),
					R.drawable.icon_safe,
					mContext.getResources().getString(
							R.string.notification_btn_show));
			mContext.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}

	}

	/**
	 * Builds a full-screen TYPE_PHONE window that draws above other apps. FLAG_NOT_FOCUSABLE
	 * leaves key input with the window behind, and the TRANSLUCENT format lets a transparent
	 * background show what lies below.
	 */
	private LayoutParams getLayoutParams() {
		return new WindowManager.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);
	}
	
    /**
     * Turns the bitmap about its centre with filtering. When a new bitmap is made, the input is
     * recycled, so callers must use only the returned one. A zero angle or a null bitmap comes
     * back as given; 90 degrees on 1920x1080 gives 1080x1920.
     */
    public static Bitmap rotate(Bitmap b, int degrees) {
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2,
                    (float) b.getHeight() / 2);
            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            if (b != b2) {
                b.recycle();
                b = b2;
            }
        }
        return b;
    }
    
	/**
	 * Does nothing when the stored path names no file. Images under 2048 pixels on both sides go
	 * to Picasso, which loads the file into the view itself. Larger ones are scaled straight to
	 * the screen size without keeping their aspect ratio, so 2000x4000 on a 1080x1920 screen
	 * becomes 1080x1920.
	 */
	public void PrepareImageViewFullScreen(ImageView image){
		File imgFile = new  File(pref.getSingleImagePath());
    
		if(imgFile.exists()){
			
			Resources res = mContext.getResources();
			DisplayMetrics metrics = res.getDisplayMetrics();
	     
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
	        
			// decodeFile returns null for unreadable files, which leave the layer in its colour.
			Bitmap bitmap = BitmapFactory.decodeFile(pref.getSingleImagePath());
			if (bitmap == null)
				return;
			
			if (bitmap.getHeight() < 2048 && bitmap.getWidth() < 2048) {
				Picasso.with(mContext).load(imgFile).into(image);
				
			} else {
				
				// landscape images are scaled to the swapped screen size and turned upright
				if (bitmap.getWidth() > bitmap.getHeight()) {
					// Example: 3000x2000 on a 1080x1920 screen is scaled to 1920x1080, and the
					// rotation makes it 1080x1920.
					bitmap = Bitmap.createScaledBitmap(bitmap, height, width, false);
					bitmap = rotate(bitmap,90);
				} else {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
				}
			
				image.setImageBitmap(bitmap);			
			}
		}
	}
	
	

	/**
	 * When an overlay is already shown, only the notification is renewed, so repeated show taps
	 * add no second window. The view is stored in ApplicationSolriLix before addView so the
	 * removal paths can find it.
	 */
	protected void addFullScreen() {
		if (ApplicationSolriLix.getFullScreenView() == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			fullScreenView = inflater.inflate(R.layout.full_screen, null);
			bk_single_img = fullScreenView
					.findViewById(R.id.bk_single_img);
			if (Utils.hasSingleImage(pref, mContext)) {
				PrepareImageViewFullScreen(bk_single_img);
			}
			
            
			// The transparent setting takes precedence; the stored colour is used only when it is
			// off.
			if(pref.getTrasparentColor()){
            	fullScreenView.setBackgroundColor(Color.TRANSPARENT);
            }else{
            	fullScreenView.setBackgroundColor(pref.getColorBk());
            }
			
			ApplicationSolriLix.setFullScreenView(fullScreenView);
			manager.addView(fullScreenView, getLayoutParams());
		}
		notificationManager.cancel(Constants.NOTIFICATION_SHOW);
		// The "Unsafe Video" notification links its text area to the hide action, so a tap comes
		// back through the default branch.
		createNotificazion(
				mContext,
				"",
				"Unsafe Video",
				R.drawable.icon_unsafe,
				getPendingIntentForHide(), R.drawable.ic_launcher,
				mContext.getResources().getString(
						R.string.notification_btn_hide));
		mContext.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	}

	/**
	 * Each call posts under NOTIFICATION_SHOW, so it replaces whatever this receiver showed
	 * before. The close and settings areas always lead to the close and open-app actions; only the
	 * text area's PendingIntent varies.
	 */
	private void createNotificazion(Context context, String title,
			String description, int smallIcon, PendingIntent pIntent,
			int actionIcon, String actionText) {

		RemoteViews mContentView = new RemoteViews(mContext.getPackageName(),
				R.layout.custom_notification);
		mContentView.setTextViewText(R.id.notiftext, description);
		mContentView.setOnClickPendingIntent(R.id.container_close,
				getPendingIntentClose());
		mContentView.setOnClickPendingIntent(R.id.container_settings,
				getPendingIntentOpenApp());
		mContentView.setOnClickPendingIntent(R.id.container_text, pIntent);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon).setContent(mContentView)
				.setAutoCancel(false).setLights(Color.WHITE, 500, 500);
		Notification noty = builder.getNotification();
		// FLAG_NO_CLEAR joins the flags the builder set, such as the lights, so the user cannot
		// swipe it away.
		noty.flags |= Notification.FLAG_NO_CLEAR;
		notificationManager.notify(Constants.NOTIFICATION_SHOW, noty);
	}

	/**
	 * All four PendingIntents use request code 1 but differ in action, so Android keeps them
	 * apart. With flags 0, an existing matching one is reused.
	 */
	private PendingIntent getPendingIntentOpenApp() {

		Intent intent = new Intent(mContext, VideoSaferBroadcastReceiver.class);
		intent.setAction(Constants.ACTION_NOTIFICATION_OPEN_APP);
		return PendingIntent.getBroadcast(mContext, 1, intent, 0);

	}

	private PendingIntent getPendingIntentForShow() {

		Intent intent = new Intent(mContext, VideoSaferBroadcastReceiver.class);
		intent.setAction(Constants.ACTION_NOTIFICATION_SHOW);
		return PendingIntent.getBroadcast(mContext, 1, intent, 0);

	}

	private PendingIntent getPendingIntentClose() {

		Intent intent = new Intent(mContext, VideoSaferBroadcastReceiver.class);
		intent.setAction(Constants.ACTION_NOTIFICATION_CLOSE);
		return PendingIntent.getBroadcast(mContext, 1, intent, 0);

	}

	private PendingIntent getPendingIntentForHide() {
		Intent intent = new Intent(mContext, VideoSaferBroadcastReceiver.class);
		intent.setAction(Constants.ACTION_NOTIFICATION_HIDE);
		return PendingIntent.getBroadcast(mContext, 1, intent, 0);
	}
}
