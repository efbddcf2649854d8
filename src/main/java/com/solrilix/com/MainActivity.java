/*
 * Settings screen that turns VideoSaferService on and off and configures a full-screen layer,
 * saving each choice through AppPreferenceManager and reporting changes to an analytics tracker.
 * onCreate gets preferences and analytics, and may open the info screen and a rating prompt.
 * onResume looks up every view again, restores each switch from preferences or from the running
 * service, and registers broadcast receivers that onDestroy unregisters. The image, volume and
 * transparency switches need the pro flag; without it they open billing and turn themselves back
 * off. The preview button adds a view like that layer to the window manager, removed on tap or in
 * onPause.
 */
package com.solrilix.com;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ColorPicker.OnColorChangedListener;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.solrilix.info.MainActivityInfo;
import com.solrilix.rate.RateMeMaybe;
import com.solrilix.receiver.CallControlReceiver;
import com.solrilix.receiver.RemoteControlReceiver;
import com.solrilix.receiver.ScreenOffControlReceiver;
import com.solrilix.utils.Constants;
import com.solrilix.utils.ImageFilePath;
import com.solrilix.utils.TrackerAnalitycs;
import com.solrilix.utils.Utils;

import java.io.File;

public class MainActivity extends FragmentActivity {

	/**
	 * Request code passed with the picker intent and matched in onActivityResult to recognise its
	 * result.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Sent to the info screen under Constants.COLLED_FROM: FIRST_TIME when onCreate opens it
	 * automatically, FROM_INFO when it is opened from the menu.
	 */
	public static final String COLLED_FIRST_TIME = "first_time";
	public static final String COLLED_FROM_INFO = "from_info";

	private Switch chk_safer, chk_image, chk_Volume, chk_call_in,
			chk_trasparent_color;

	/**
	 * selectedPict is the thumbnail on the main screen; bk_single_img is the picture inside the
	 * preview overlay.
	 */
	private ImageView selectedPict, bk_single_img;
	private String selectedImagePath;
	private WindowManager manager;
	private LayoutInflater inflater;
	/**
	 * The preview overlay; it belongs to the window manager rather than to this activity's layout,
	 * so it must be removed explicitly.
	 */
	private View fullScreenView;

	private Button button;
	private Button preview_safe;
	private ColorPicker picker;
	private SVBar svBar;
	private OpacityBar opacityBar;
	private LinearLayout colorSelected, sel_color;
	private RelativeLayout container_chouseImage;

	private AppPreferenceManager pref;

	private TrackerAnalitycs tracker;

	/**
	 * Non-null once prepareAnalitycs has run, which is the test that keeps it from building a
	 * second tracker.
	 */
	private Tracker mAnalitycs;

	/**
	 * True while the preview overlay is attached, so onPause knows to remove it.
	 */
	private boolean isPreview;

	/**
	 * Non-null once a volume receiver has been created; turning the volume switch on creates and
	 * registers a new instance each time.
	 */
	protected RemoteControlReceiver mRemoteControlReceiver;
	protected CallControlReceiver mCallControlReceiver;

	/**
	 * Created once; the null check in onResume keeps later resumes from registering it again.
	 */
	private ScreenOffControlReceiver mScreenOffControlReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		prepareAnalitycs();

		// The info screen opens automatically only while the show-again flag is still true, its
		// default.
		pref = ApplicationSolriLix.getPreferenceManager(this);
		if(pref.getInfoShowAgain()){
    		createInfo(COLLED_FIRST_TIME);
		}
		RateMeMaybe rmm = new RateMeMaybe(this);
		// The prompt is configured fully before run(), which decides from these settings whether
		// to show it.
		rmm.setPromptMinimums(10, 14, 10, 30);
		rmm.setDialogMessage(getResources().getString(R.string.rate_descr));
		rmm.setDialogTitle(getResources().getString(R.string.rate_title));
		rmm.setPositiveBtn(getResources().getString(R.string.rate_yes));
		rmm.run();

	}

	@Override
	protected void onResume() {

		// Repeated here so tracker exists before the switch restorations below report their
		// events.
		prepareAnalitycs();

		// Views are looked up and listeners attached again on every resume, so each switch
		// reflects the current preferences and service state.
		selectedPict = findViewById(R.id.selectedPict);
		preview_safe = findViewById(R.id.preview_safe);
		preview_safe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addPreviewFullScreen();
			}
		});

		chk_safer = findViewById(R.id.chk_safer);
		// The service switch mirrors whether VideoSaferService is actually running, not a stored
		// flag.
		if (isMyServiceRunning(VideoSaferService.class)) {
			chk_safer.setChecked(true);
		} else {
			chk_safer.setChecked(false);
		}
		chk_safer.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					startNewService();
				} else {
					stopNewService();
				}
			}
		});

		container_chouseImage = findViewById(R.id.container_chouseImage);
		chk_image = findViewById(R.id.chk_image);
		// A non-empty stored path means the image option is on: the picker container is shown and
		// the thumbnail loaded from that path.
		if (!"".equals(pref.getSingleImagePath())) {
			chk_image.setChecked(true);
			selectImage(true);

		} else {

			chk_image.setChecked(false);
			selectImage(false);
		}
		chk_image.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Without the pro flag the switch is forced back off. That setChecked(false) comes
				// while the switch is still calling this listener, so it is not called again.
				if (!pref.getPro()) {
					openBillingActivity();
					chk_image.setChecked(false);
				} else {
					if (isChecked) {
						selectImage(true);
					} else {
						// Clearing the path is what marks the option off, both for selectImage
						// below and on the next resume.
						pref.setSingleImagePath("");
						selectImage(false);

					}
				}

			}
		});

		selectedPict.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(
						Intent.createChooser(intent, "Select Picture"),
						SELECT_PICTURE);

			}
		});

		chk_Volume = findViewById(R.id.chk_Volume);
		if (pref.getHideFromVolume()) {
			chk_Volume.setChecked(true);
			tracker.TraceUnsafeVolumeOn();
			// The volume receiver is registered on the first resume while the option is on; the
			// switch registers it when turned on, and onDestroy unregisters it.
			try {
				if (mRemoteControlReceiver == null) {
					mRemoteControlReceiver = new RemoteControlReceiver();
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.media.VOLUME_CHANGED_ACTION");
					MainActivity.this.registerReceiver(mRemoteControlReceiver,
							filter);
				}
			} catch (IllegalArgumentException ex) {

			}
		}
		chk_Volume.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Same pro gate as the image switch: billing opens and the switch is set back off.
				if (!pref.getPro()) {
					openBillingActivity();
					chk_Volume.setChecked(false);
				} else {
					if (isChecked) {

						try {
							// The stored flag is saved after the registration attempt, even when
							// registration throws.
							mRemoteControlReceiver = new RemoteControlReceiver();
							IntentFilter filter = new IntentFilter();
							filter.addAction("android.media.VOLUME_CHANGED_ACTION");
							MainActivity.this.registerReceiver(
									mRemoteControlReceiver, filter);
							tracker.TraceUnsafeVolumeOn();
						} catch (IllegalArgumentException ex) {

						}
						pref.setHideFromVolume(true);

					} else {

						try {
							// unregisterReceiver throws IllegalArgumentException for a receiver
							// that is not registered; that is ignored, so turning the switch off
							// twice does not crash.
							unregisterReceiver(mRemoteControlReceiver);

						} catch (IllegalArgumentException ex) {

						}

						pref.setHideFromVolume(false);
						tracker.TraceUnsafeVolumeOff();

					}

				}
			}
		});

		chk_call_in = findViewById(R.id.chk_call_in);
		if (pref.getHideFromCall()) {
			chk_call_in.setChecked(true);
			tracker.TraceUnsafeCallOn();

		}
		chk_call_in.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unlike the image, volume and transparency switches, this one has no pro gate,
				// and turning it on only stores the flag.
				if (isChecked) {

					pref.setHideFromCall(true);

				} else {

					try {
						unregisterReceiver(mCallControlReceiver);

					} catch (IllegalArgumentException ex) {

					}

					tracker.TraceUnsafeCallOff();

					pref.setHideFromCall(false);

				}

			}
		});

		chk_trasparent_color = findViewById(R.id.chk_trasparent_color);
		if (pref.getTrasparentColor()) {
			chk_trasparent_color.setChecked(true);
			tracker.TraceLayerTrasparentOn();
		}

		chk_trasparent_color
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!pref.getPro()) {
							openBillingActivity();
							chk_trasparent_color.setChecked(false);
						} else {
							if (isChecked) {
								pref.setTrasparentColor(true);
								tracker.TraceLayerTrasparentOn();
							} else {
								pref.setTrasparentColor(false);
								tracker.TraceLayerTrasparentOff();
							}

						}

					}
				});

		sel_color = findViewById(R.id.sel_color);
		// The swatch is a rounded shape filled with the stored colour, or default_layerColor when
		// none was saved; the colour dialog's button rebuilds it the same way.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(12);
		shape.setColor(pref.getColorBk());
		sel_color.setBackground(shape);
		sel_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openColorDialog();
			}

		});

		// Registered on the first resume and unregistered in onDestroy.
		try {
			if (mScreenOffControlReceiver == null) {
				mScreenOffControlReceiver = new ScreenOffControlReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
				filter.addAction(Intent.ACTION_SHUTDOWN);
				MainActivity.this.registerReceiver(mScreenOffControlReceiver,
						filter);
			}
		} catch (IllegalArgumentException ex) {

		}

		super.onResume();
	}

	/**
	 * Whether shown or hidden, the thumbnail is reloaded from the stored path, so with an empty
	 * path it goes back to the placeholder.
	 */
	private void selectImage(boolean b) {
		if (b) {
			container_chouseImage.setVisibility(View.VISIBLE);
		} else {
			container_chouseImage.setVisibility(View.GONE);
		}
		PrepareImageView(selectedPict);

	}

	/**
	 * Builds the tracker once; it is called in both onCreate and onResume so tracker exists
	 * whichever runs first.
	 */
	private void prepareAnalitycs() {
		if (mAnalitycs == null) {
			mAnalitycs = ((ApplicationSolriLix) getApplication())
					.getTracker(ApplicationSolriLix.TrackerName.APP_TRACKER);
			mAnalitycs.send(new HitBuilders.AppViewBuilder().build());

			tracker = new TrackerAnalitycs(mAnalitycs);
		}

	}

	/**
	 * The calling switch is turned back off whatever happens in billing; the pro flag is read
	 * again on the next toggle.
	 */
	private void openBillingActivity() {
		Intent intentBilling = new Intent(this, InAppBillingActivity.class);
		startActivity(intentBilling);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result for the picker request is handled, so a cancelled pick leaves
		// the stored path as it was.
		if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
			if (null != data) {

				Uri selectedImageUri = data.getData();
				selectedImagePath = ImageFilePath.getPath(this,
						selectedImageUri);
				// Pictures from Google Photos are refused with a toast, and the stored path is
				// cleared, which shows the image option as off on the next resume.
				if (ImageFilePath.isGooglePhotosUri(selectedImageUri)) {
					Toast.makeText(
							MainActivity.this,
							this.getResources().getString(
									R.string.mess_local_image),
							Toast.LENGTH_SHORT).show();
					pref.setSingleImagePath("");
				} else {

					String mess = this.getResources().getString(
							R.string.mess_image_problem);

					// A URI that ImageFilePath cannot turn into a file path gives null; the path
					// is cleared and an error toast shown.
					if (selectedImagePath == null) {
						Toast.makeText(MainActivity.this, mess,
								Toast.LENGTH_SHORT).show();
						pref.setSingleImagePath("");
					} else if (pref == null) {
						Toast.makeText(MainActivity.this, mess,
								Toast.LENGTH_SHORT).show();
						pref.setSingleImagePath("");

					} else if (tracker == null) {
						Toast.makeText(MainActivity.this, mess,
								Toast.LENGTH_SHORT).show();
						pref.setSingleImagePath("");

					} else if (selectedPict == null) {
						Toast.makeText(MainActivity.this, mess,
								Toast.LENGTH_SHORT).show();
						pref.setSingleImagePath("");

					} else if (selectedImagePath != null && pref != null
							&& tracker != null && selectedPict != null) {

						// Only this branch stores a real path, and the thumbnail is reloaded from
						// it at once.
						pref.setSingleImagePath(selectedImagePath);
						tracker.TraceLayerAddPicture();
						PrepareImageView(selectedPict);
					}
				}

			}
		}
	}

	/**
	 * Calls loadInBackground directly, so the MediaStore query runs on the calling thread; returns
	 * the DATA column of the first row, or null when no cursor comes back.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		CursorLoader cursorLoader = new CursorLoader(this, uri, projection,
				null, null, null);
		Cursor cursor = cursorLoader.loadInBackground();
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String selectedImagePath = cursor.getString(column_index);
			cursor.close();
			return selectedImagePath;

		}
		return null;
	}

	/**
	 * Starting a service that is already running only delivers another start command to it.
	 */
	public void startNewService() {
		startService(new Intent(this, VideoSaferService.class));
		tracker.TraceSafePlayerOn();

	}

	/**
	 * Compares the class name against every entry getRunningServices returns.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public void stopNewService() {

		stopService(new Intent(this, VideoSaferService.class));
		tracker.TraceSafePlayerOff();

	}

	/**
	 * A new dialog is built each time; the picker starts at the stored colour, and a colour is
	 * saved only when the button is pressed, so closing the dialog any other way keeps the old
	 * one.
	 */
	private void openColorDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_picker);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		picker = dialog.findViewById(R.id.picker);
		svBar = dialog.findViewById(R.id.svbar);
		opacityBar = dialog.findViewById(R.id.opacitybar);
		button = dialog.findViewById(R.id.button1);
		colorSelected = dialog.findViewById(R.id.colorSelected);

		picker.setColor(pref.getColorBk());
		colorSelected.setBackgroundColor(picker.getColor());
		// Linking the saturation/value and opacity bars lets the chosen colour carry an alpha
		// value.
		picker.addSVBar(svBar);
		picker.addOpacityBar(opacityBar);

		picker.setOnColorChangedListener(new OnColorChangedListener() {

			@Override
			public void onColorChanged(int color) {
				colorSelected.setBackgroundColor(picker.getColor());

			}
		});

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pref.setColorbk(picker.getColor());
				picker.setOldCenterColor(picker.getColor());
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(12);
				shape.setColor(picker.getColor());
				sel_color.setBackground(shape);
				// The colour is reported as a signed decimal int string; for example opaque red,
				// 0xFFFF0000, is sent as -65536.
				tracker.TraceLayerChouseColor(String.valueOf(picker.getColor()));
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	protected void addPreviewFullScreen() {
		// Set before the view is added, so onPause removes the overlay if the activity pauses
		// before it is tapped.
		isPreview = true;
		tracker.TracePreviewAnalitycsOn();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fullScreenView = inflater.inflate(R.layout.full_screen, null);

		bk_single_img = fullScreenView
				.findViewById(R.id.bk_single_img);


		// The picture is drawn only when Utils.hasSingleImage reports one; the overlay background
		// is either transparent or the stored colour.
		if (Utils.hasSingleImage(pref, this))
            PrepareImageViewFullScreen(bk_single_img);
		if (pref.getTrasparentColor()) {
			fullScreenView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			fullScreenView.setBackgroundColor(pref.getColorBk());
		}

		this.manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Added with getLayoutParams; the click listener set next is what removes it.
		manager.addView(fullScreenView, getLayoutParams());
		fullScreenView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				manager.removeView(fullScreenView);
				tracker.TracePreviewAnalitycsOff();
				isPreview = false;
				
			}
		});
	}
	
	@Override
	protected void onPause() {
		// The overlay is owned by the window manager, so unless it is removed here it stays on
		// screen after the activity leaves.
		if(isPreview){
			if(fullScreenView != null)
				manager.removeView(fullScreenView);
			isPreview = false;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The receivers registered in onResume and by the volume switch go with the screen; the
		// volume one comes last, as the switch may have unregistered it already.
		try {
			unregisterReceiver(mScreenOffControlReceiver);
			unregisterReceiver(mRemoteControlReceiver);
		} catch (IllegalArgumentException ex) {

		}
		super.onDestroy();
	}

	/**
	 * Full-screen, TYPE_PHONE, not focusable and not touch-modal, with a translucent pixel format
	 * so a transparent background shows what is underneath.
	 */
	private WindowManager.LayoutParams getLayoutParams() {
		return new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		   // Share and info are handled here; every item, handled or not, is then passed to
		   // super.onOptionsItemSelected.
		   switch (item.getItemId()) {
	        case R.id.action_share:
	        	shareApp();
	        	break;
	        case R.id.action_info:
	        	createInfo(COLLED_FROM_INFO);
	        	break;
	    }
	    return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends a plain-text ACTION_SEND intent, and the system lets the user choose the receiving
	 * app.
	 */
	private void shareApp() {
		
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.solrilix.com");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

	}


	/**
	 * The from value tells the info screen whether it opened automatically or from the menu.
	 */
	private void createInfo(String from) {
		Intent wizardIntent = new Intent(this, MainActivityInfo.class);
    	Bundle bundle = new Bundle();
	    bundle.putString(Constants.COLLED_FROM,from); 
	    wizardIntent.putExtras(bundle);
		startActivity(wizardIntent);
	}

	/**
	 * Shows the placeholder when no path is stored, or a local file cropped to 200x180 dp (400x360
	 * px at density 2.0). If the file is missing and the remote flag is set, the stored string is
	 * loaded as a URI; otherwise the view keeps what it showed.
	 */
	public void PrepareImageView(ImageView image){
		if ("".equals(pref.getSingleImagePath())) {
			image.setImageDrawable(getResources().getDrawable(
					R.drawable.bk_image));

		} else {
			File imgFile = new File(pref.getSingleImagePath());
			if (imgFile.exists()) {
				Resources r = getResources();
				int layout_width_px = Math.round(TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								200, r.getDisplayMetrics()));

				int layout_height_px = Math
						.round(TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								180, r.getDisplayMetrics()));

				Picasso.with(MainActivity.this).load(imgFile)
						.resize(layout_width_px, layout_height_px)
						.centerCrop().into(image);

			} else if (pref.getSingleImageRemote()) {
				Picasso.with(MainActivity.this).load(pref.getSingleImagePath()).into(image);
			}
		}
	}
	
	/**
	 * Rotates about the centre; createBitmap may return the same bitmap, so the source is recycled
	 * only when a new one was made, and degrees 0 or a null bitmap returns the input unchanged.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
					b.getHeight(), m, true);
			if (b != b2) {
				b.recycle();
				b = b2;
			}
		}
		return b;
	}
	public void PrepareImageViewFullScreen(ImageView image){

		File imgFile = new File(pref.getSingleImagePath());
		if (imgFile.exists()) {
		    DisplayMetrics display = this.getResources().getDisplayMetrics();
		    int layout_width_px = display.widthPixels;
		    int layout_height_px = display.heightPixels;
			// Decodes the whole file just to read its size; an unreadable file decodes to null
			// and leaves the preview in its colour.
			Bitmap bitmap = BitmapFactory.decodeFile(pref.getSingleImagePath());
			if (bitmap == null)
				return;
			// Images under 2048 px on both sides go to Picasso unscaled; 2048 or more on either
			// side are scaled here on the UI thread.
			if(bitmap.getHeight() < 2048 && bitmap.getWidth() < 2048){

				Picasso.with(MainActivity.this).load(imgFile).into(image);
			}else{
				// Large images are scaled to the screen; landscape ones are rotated to portrait
				if(bitmap.getWidth() > bitmap.getHeight()){
 					 // Width and height are swapped before rotating: a 4000x3000 photo on a
 					 // 1080x1920 screen is scaled to 1920x1080, then turned 90 degrees to
 					 // 1080x1920.
 					 bitmap = Bitmap.createScaledBitmap(bitmap, layout_height_px, layout_width_px, false);
					 bitmap = rotate(bitmap, 90);
				}else{
					 bitmap = Bitmap.createScaledBitmap(bitmap, layout_width_px, layout_height_px, false);
				}
				 image.setImageBitmap(bitmap);
			}
		}
	}

}
