/*
 * Full-screen lock screen that shows itself over the keyguard and disables it. It draws the
 * background and slider chosen in home_pref, along with clock, battery, signal and Wi-Fi
 * indicators. Dragging the slider to the end of its bar plays an optional sound, clears
 * lockscreenisrunning and finishes, while releasing earlier animates it back. onCreate registers
 * the listeners that onDestroy removes, and onResume renews the keyguard state and reloads the
 * sound settings.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SwipeImage extends Activity implements View.OnTouchListener {

	private Display display;
	/**
	 * Measured in onCreate; because they are static, every instance shares the last values, which
	 * getwidth and getheight return.
	 */
	static int winWidth;
	static int winHeight;

	protected static KeyguardManager kManager;
	protected static KeyguardManager.KeyguardLock kLock;

	private RelativeLayout relativeview;
	private ImageView imageV;
	private ImageView imageWifi;
	private ImageView imageBar;
	/**
	 * bwidth is the bar width minus the slider width, the distance the slider must reach to
	 * unlock. It is measured on each move event, and ACTION_UP reuses the last value.
	 */
	private int barwidth;
	private int bwidth;
	GalleryView gobj;
	int imageid;
	int sliderid;
	SharedPreferences sphome;
	private SharedPreferences sharedP;
	private int swidth;

	private TextView dateTV;
	private TextView timeTV;
	protected static Typeface typeface;

	TelephonyManager TelManager;
	MyPhoneStateListener MyListener;
	SharedPreferences.Editor speditor;
	private AudioManager am;
	private MediaPlayer mediaP;
	private PhoneStateListener pStateListener = new PhoneStateListener();
	private boolean soundsEnabled;
	private boolean silent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both flags let the window appear above the system keyguard; onResume sets them again.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		kManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		kLock = kManager.newKeyguardLock("keyguard");
		// disableKeyguard keeps the system keyguard off while this screen stands in for it.
		kLock.disableKeyguard();

		setContentView(R.layout.main2);
		sharedP = getSharedPreferences("home_pref",
				Context.MODE_PRIVATE);
		speditor = sharedP.edit();
		speditor.putBoolean("lockscreenisrunning", true);
		speditor.commit();

		relativeview = (RelativeLayout) findViewById(R.id.relativebackground);
		imageV = (ImageView) findViewById(R.id.img);
		imageBar = (ImageView) findViewById(R.id.imgbar);
		imageWifi = (ImageView) findViewById(R.id.imgwifi);

		typeface = Typeface.createFromAsset(getAssets(), "AndroidClock.ttf");
		dateTV = (TextView) findViewById(R.id.txtdate);
		timeTV = (TextView) findViewById(R.id.txttime);
		dateTV.setTypeface(typeface);
		timeTV.setTypeface(typeface);

		imageV.setOnTouchListener(this);

		registerReceiver(this.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		MyListener = new MyPhoneStateListener();
		TelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// onDestroy must stop this with LISTEN_NONE, since the inner listener holds this activity.
		TelManager.listen(MyListener, MyPhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Wi-Fi state is read once here, so the icon does not change while the screen stays open.
		if (mWifi.isConnected()) {

			imageWifi.setVisibility(View.VISIBLE);
			imageWifi.setBackgroundResource(R.drawable.wifi);

		} else {
			imageWifi.setVisibility(View.GONE);
		}
		updateclock();

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(pStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTH);

		mediaP = MediaPlayer.create(SwipeImage.this, R.raw.slidesound);
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		silent = false;

		// slider_id is written by SliderList; the two ids fall back to btn1 and image1 when unset.
		sliderid = sharedP.getInt("slider_id", R.drawable.btn1);
		imageid = sharedP.getInt("pic_id", R.drawable.image1);
		relativeview.setBackgroundResource(imageid);
		imageV.setImageResource(sliderid);

		display = getWindowManager().getDefaultDisplay();

		winWidth = display.getWidth();
		winHeight = display.getHeight();

		Log.i("IphoneLocker", "Height: " + winHeight);

		// Displays taller than 500 pixels get larger clock and date text; at exactly 500 the
		// layout sizes remain.
		if (winHeight > 500) {
			timeTV.setTextSize(50f);
			dateTV.setTextSize(18f);
		}
		MaskedTextView view = (MaskedTextView) this.findViewById(R.id.text);
		view.setStart(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBatInfoReceiver != null) {
			unregisterReceiver(mBatInfoReceiver);

		}
		TelManager.listen(MyListener, PhoneStateListener.LISTEN_NONE);
		TelManager.listen(pStateListener, PhoneStateListener.LISTEN_NONE);
		mediaP.release();

	}

	/**
	 * In 12-hour mode HOUR yields 0 at noon and midnight, which is shown as 12, and minutes below
	 * 10 get a leading zero (9:05, not 9:5). The method runs only from onCreate and onResume, so
	 * the text is not refreshed each minute.
	 */
	public void updateclock() {
		Calendar c = Calendar.getInstance();
		int hr, min;
		if (android.text.format.DateFormat.is24HourFormat(this)) {
			hr = c.get(Calendar.HOUR_OF_DAY);
		} else {
			hr = c.get(Calendar.HOUR);
			if (hr == 0)
				hr = 12;

		}
		min = c.get(Calendar.MINUTE);
		if (min < 10)
			timeTV.setText(new StringBuilder().append(hr).append(":0")
					.append(min));
		else
			timeTV.setText(new StringBuilder().append(hr).append(":")
					.append(min));

		// Full weekday, full month name and two-digit day in the default locale, followed by a
		// trailing space.
		SimpleDateFormat df = new SimpleDateFormat("EEEE, MMMM dd ");
		Date date = new Date();
		String currentTime = df.format(date);
		dateTV.setText(currentTime);

	}

	/**
	 * Positions come from event.getX(), relative to the slider view. Example: with a 300 px bar
	 * and a 60 px slider, bwidth is 240. A move at x 100 sets rightMargin to 100 and animates, and
	 * a release at x 240 or more unlocks.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) v
				.getLayoutParams();

		switch (v.getId()) {
		case R.id.img:

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float scurrent = event.getX();
				swidth = imageV.getWidth();

				MaskedTextView t = (MaskedTextView) this.findViewById(R.id.text);
				t.setVisibility(View.INVISIBLE);

				relParams = (RelativeLayout.LayoutParams) imageV
						.getLayoutParams();

				barwidth = imageBar.getWidth();

				bwidth = barwidth - swidth;

				// Inside (0, bwidth) the margin follows x, and beyond bwidth plus the slider width
				// it pins at bwidth. Any other x, including 0 or less and the span just past
				// bwidth, gives 0.
				if ((int) event.getX() < bwidth && (int) event.getX() > 0)
					relParams.rightMargin = (int) event.getX();
				else if (((int) event.getX() - swidth) > bwidth)
					relParams.rightMargin = bwidth;
				else
					relParams.rightMargin = 0;

				// Animates only while the finger is short of bwidth; setFillAfter keeps the slider
				// at the end position.
				if (scurrent < bwidth) {

					TranslateAnimation anim = new TranslateAnimation(
							relParams.rightMargin, scurrent, 0, 0);
					anim.setStartOffset(0);
					anim.setDuration(500);
					anim.setFillAfter(true);
					imageV.startAnimation(anim);
				}

			}

			if (event.getAction() == MotionEvent.ACTION_UP) {

				float sfinal = event.getX();
				relParams = (RelativeLayout.LayoutParams) imageV.getLayoutParams();

				// A release before the end animates the slider from the finger back to the start;
				// a release at 0 or further left matches neither branch.
				if (sfinal < bwidth && sfinal > 0) {
					TranslateAnimation anim = new TranslateAnimation(sfinal, 0,
							0, 0);
					anim.setStartOffset(0);
					anim.setDuration(500);
					anim.setFillAfter(true);
					imageV.startAnimation(anim);

				} else if (sfinal >= bwidth) {
					
					// Plays only when cb_sounds is on and the ringer is in normal mode, as set by
					// initPref; silent and vibrate both count as silent.
					if (soundsEnabled && !silent) {
						mediaP.start();
					}
					
					speditor.putBoolean("lockscreenisrunning", false);
					speditor.commit();
					finish();
				}

				// The hint text hidden on the first move reappears 500 ms after any release,
				// matching the 500 ms return animation.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						MaskedTextView view = (MaskedTextView) findViewById(R.id.text);
						view.setVisibility(View.VISIBLE);
					}
				}, 500);

			}

			break;

		default:
			break;
		}

		// Returning true consumes every touch, so the view keeps receiving the move and up events
		// of the gesture.
		return true;

	}

	private void initPref() {

		soundsEnabled = sharedP.getBoolean("cb_sounds", true);
		if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT
				|| am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			silent = true;
		} else {
			silent = false;
		}
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			int plugged = intent.getIntExtra("plugged", 0);
			int scale = intent.getIntExtra("scale", 0);

			View batteryv = findViewById(R.id.imgbattery);
			SetBatteryIcon(batteryv, level, plugged, scale);

		}
	};

	private class MyPhoneStateListener extends PhoneStateListener {

		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			View signalv = findViewById(R.id.imgsignalbar);
			SetSignalIcon(signalv, signalStrength.getGsmSignalStrength());

		}

	}

	/**
	 * The scale is split into four bands of scale/4. With scale 100 each band is 25, so level 20
	 * gives battery20, 40 battery50, 70 battery75 and 90 battery100. Any nonzero plugged value
	 * gives the charging icon instead.
	 */
	public static void SetBatteryIcon(View v, int level, int plugged, int scale) {

		int batticonid = 0;
		int levellist = scale / 4;
		if (plugged == 0) {
			if (level <= levellist)
				batticonid = R.drawable.battery20;
			else if (level <= (levellist * 2) && level > levellist)
				batticonid = R.drawable.battery50;
			else if (level <= (levellist * 3) && level > (levellist * 2))
				batticonid = R.drawable.battery75;
			else
				batticonid = R.drawable.battery100;
		} else {
			batticonid = R.drawable.battery_charging;
		}

		v.setBackgroundResource(batticonid);

	}

	/**
	 * With no SIM the nosim icon is used. Otherwise level 15 or more gives five bars, 10–14 four,
	 * 7–9 three, 5–6 two and anything lower one, so level 12 shows signalbar4.
	 */
	public void SetSignalIcon(View v, int level) {

		int signalbarid = 0;

		int sa = TelManager.getSimState();
		if (sa == TelephonyManager.SIM_STATE_ABSENT) {
			signalbarid = R.drawable.nosim;
		} else {

			if (level >= 15)
				signalbarid = R.drawable.signalbar5;
			else if (level >= 10 && level < 15)
				signalbarid = R.drawable.signalbar4;
			else if (level >= 7 && level < 10)
				signalbarid = R.drawable.signalbar3;
			else if (level >= 5 && level < 7)
				signalbarid = R.drawable.signalbar2;
			else
				signalbarid = R.drawable.signalbar1;

		}

		v.setBackgroundResource(signalbarid);

	}

	public int getwidth() {
		return winWidth;
	}

	public int getheight() {
		return winHeight;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;

	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		return true;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		updateclock();

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		// Keyguard handles are rebuilt and disabled again each time the screen comes back.
		kManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		kLock = kManager.newKeyguardLock("keyguard");
		kLock.disableKeyguard();
		speditor.putBoolean("lockscreenisrunning", true);
		speditor.commit();

		MaskedTextView view = (MaskedTextView) this.findViewById(R.id.text);
		view.setStart(true);
		// From here on sharedP refers to the default preferences, so initPref reads cb_sounds
		// there; speditor, made in onCreate, still writes to home_pref.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sharedP = prefs;
		initPref();
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("keyguard");
		lock.disableKeyguard();

	}

}
