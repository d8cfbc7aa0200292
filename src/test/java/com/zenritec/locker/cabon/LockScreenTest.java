/*
 * Exercises the lock screen's parts. The Ser service raises the lock screen on screen-off and
 * follows the call state, and the SwipeImage slider unlocks only when dragged past the end of its
 * bar. The tests also cover the clock, battery and signal icons and the MaskedTextView hint at
 * three screen heights. Helpers read the resource a view's background was made from and send a
 * touch event at a given x. Settings go into the default preferences (cb_enable) and home_pref
 * (slider_id, pic_id) before the activity or service starts.
 */
package com.zenritec.locker.cabon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences home = app.getSharedPreferences("home_pref", Context.MODE_PRIVATE);

	private static int resId(View v) {
		// Relies on Robolectric recording which resource id a drawable was loaded from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static void touch(View v, int action, float x) {
		// y is always 10 and meta state 0, so only the action and x differ between calls.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void serviceRaisesLockScreenAndFollowsTheCallState() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_enable", true).commit();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Robolectric reports the call state as the listener registers, before onCreate reads
		// cb_enable (a device reports it later); Ser ignores ringing.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Started twice, as the idle call state does, it still opens one lock screen
		Ser ser = Robolectric.buildService(Ser.class).create().startCommand(0, 1).startCommand(0, 2).get();
		// The service is expected to run in the foreground and keep running while it is enabled.
		ShadowService service = shadowOf(ser);
		assertNotNull(service.getLastForegroundNotification());
		assertFalse(service.isStoppedBySelf());

		// Screen-off should start SwipeImage exactly once despite the two start commands; the null
		// that follows shows no second activity was started.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SwipeImage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());

		// A call in progress (offhook) stops the service; going idle starts Ser again.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(service.isStoppedBySelf());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(Ser.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void slidingPastTheBarUnlocksAndShortSlideSpringsBack() {
		home.edit().putInt("slider_id", R.drawable.btn4).putInt("pic_id", R.drawable.image5).commit();
		// Every player reports a 300 ms clip, so it can be prepared; the create listener collects
		// the players so the unlock sound can be checked afterwards.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SwipeImage lock = Robolectric.setupActivity(SwipeImage.class);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView slider = (ImageView) lock.findViewById(R.id.img);
		assertEquals(R.drawable.btn4, shadowOf(slider.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.image5, resId(lock.findViewById(R.id.relativebackground)));
		// end is the slider's travel, the bar's width minus the slider's; end > 0 confirms both
		// views were laid out.
		int end = lock.findViewById(R.id.imgbar).getWidth() - slider.getWidth();
		assertTrue(end > 0);

		// Releasing at half the travel is expected to spring back, leaving lockscreenisrunning
		// true and the activity open.
		touch(slider, MotionEvent.ACTION_MOVE, end / 2);
		touch(slider, MotionEvent.ACTION_UP, end / 2);
		assertTrue(home.getBoolean("lockscreenisrunning", false));
		assertFalse(lock.isFinishing());

		// Releasing 10 pixels past end unlocks: the flag clears, the activity finishes and the
		// first player is playing.
		touch(slider, MotionEvent.ACTION_MOVE, end + 10);
		touch(slider, MotionEvent.ACTION_UP, end + 10);
		assertFalse(home.getBoolean("lockscreenisrunning", true));
		assertTrue(lock.isFinishing());
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void clockBatteryAndSignalFollowTheirValues() {
		TimeZone zone = TimeZone.getDefault();
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Milliseconds since UTC midnight: at 09:15 UTC this gives (9*60+15)*60000 = 33300000.
		int utcMillis = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60000;
		// A zone where it is now about 12:30, shown as 12:30 on a 12-hour clock
		TimeZone.setDefault(new SimpleTimeZone(12 * 3600000 + 30 * 60000 - utcMillis, "Noon"));
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		SwipeImage lock;
		try {
			lock = Robolectric.setupActivity(SwipeImage.class);
		} finally {
			// The default zone is restored in finally, so a failing setup can't leave the shifted
			// zone in place for later tests.
			TimeZone.setDefault(zone);
		}
		assertTrue(((TextView) lock.findViewById(R.id.txttime)).getText().toString().startsWith("12:"));
		// A device throws when the lock screen registers a null call-state listener
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		assertNotNull(shadowOf(telephony).getListener());

		View battery = lock.findViewById(R.id.imgbattery);
		// Each row gives level, plugged and the expected icon, with scale 100. Level 75 still
		// shows battery75 while 76 shows battery100, and plugged 1 at level 10 shows the charging
		// icon.
		int[][] cases = { { 25, 0, R.drawable.battery20 }, { 50, 0, R.drawable.battery50 },
				{ 75, 0, R.drawable.battery75 }, { 76, 0, R.drawable.battery100 },
				{ 10, 1, R.drawable.battery_charging } };
		for (int[] c : cases) {
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
					.putExtra("level", c[0]).putExtra("plugged", c[1]).putExtra("scale", 100));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[2], resId(battery));
		}

		View signal = lock.findViewById(R.id.imgsignalbar);
		// With a ready SIM, signal 15 shows 5 bars, 10 shows 4, 7 shows 3, 5 shows 2 and 4 shows
		// 1. Without a SIM the no-SIM icon appears even at 15.
		int[][] levels = { { 15, R.drawable.signalbar5 }, { 10, R.drawable.signalbar4 },
				{ 7, R.drawable.signalbar3 }, { 5, R.drawable.signalbar2 }, { 4, R.drawable.signalbar1 } };
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		for (int[] l : levels) {
			lock.SetSignalIcon(signal, l[0]);
			assertEquals(l[1], resId(signal));
		}
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		lock.SetSignalIcon(signal, 15);
		assertEquals(R.drawable.nosim, resId(signal));
	}

	@Test
	public void hintIsDrawnOnSmallMiddleAndLargeScreens() {
		// Built directly with a null attribute set, so no activity is needed.
		MaskedTextView hint = new MaskedTextView(app, null);
		final List<String> drawn = new ArrayList<String>();
		// This canvas records each drawText call and draws nothing.
		Canvas canvas = new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		};
		for (int height : new int[] { 320, 500, 600 }) {
			// The test sets the static winHeight and expects exactly one drawText per onDraw for
			// each height.
			SwipeImage.winHeight = height;
			drawn.clear();
			hint.onDraw(canvas);
			assertEquals("height " + height, 1, drawn.size());
		}
	}
}
