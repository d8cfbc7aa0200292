/*
 * Runs as a foreground service that launches SwipeImage when the screen turns off and stops itself
 * according to call state. onCreate sets the static isRunning flag, reads cb_enable once and
 * registers a call-state listener. Each onStartCommand re-registers the screen receiver and posts
 * an ongoing notification that opens iLock. onDestroy removes the notification and the receiver
 * and clears isRunning.
 */
package com.zenritec.locker.cabon;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Ser extends Service{

	private static final String TAG = "iLock";
	BroadcastReceiver broadcastReceiver;
	boolean enabled = false;
	static final int myID = 1234;
	static boolean isRunning = false;

	public int callState = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;

		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		MyTelListener listener = new MyTelListener();
		manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE); 

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Ser.this);
		enabled = pref.getBoolean("cb_enable", false);
	}

	class MyTelListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			callState = state;

			// When the phone is idle, a cb_enable that was true at creation re-delivers a start
			// command to this service; otherwise the service stops. An off-hook call also stops
			// it, and onDestroy then drops the screen receiver. Ringing changes nothing.
			if(callState == TelephonyManager.CALL_STATE_IDLE){
				Log.d(TAG, "Call State Inactive");
				Log.d(TAG, "Enable: " + String.valueOf(enabled));
				if (enabled) {
					startService(new Intent(Ser.this, Ser.class));
				}else {
					stopSelf();
				}
			} else 	if(callState == TelephonyManager.CALL_STATE_OFFHOOK){
				Log.d(TAG, "Call State Active");
				stopSelf();
			} 
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentfilter.addAction(Intent.ACTION_SCREEN_ON);

		// A repeated start replaces the receiver of the previous one.
		if(broadcastReceiver != null)
		{
			unregisterReceiver(broadcastReceiver);
		}
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String strAction = intent.getAction();

				// Only the two screen actions pass the filter, so this test starts the lock
				// activity on screen-off and never on screen-on.
				if (!Intent.ACTION_SCREEN_ON.equals(strAction) || Intent.ACTION_SCREEN_OFF.equals(strAction)) {

					Intent lockIntent = new Intent(context, SwipeImage.class);
					// NEW_TASK is needed because the activity is started from a receiver's context
					// rather than from an activity.
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(lockIntent);

				}
			}
		};
		registerReceiver(broadcastReceiver, intentfilter);
		Log.d(TAG, "Broadcast Receiver registered");

		Intent settingsIntent = new Intent(this, iLock.class);
		settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendIntent = PendingIntent.getActivity(Ser.this, 0,
				settingsIntent, 0);
		// build notification
		Notification notice = new Notification(R.drawable.icon, "iLock Service",
				System.currentTimeMillis());
		notice.setLatestEventInfo(Ser.this, "iLock", "Service Check",
				pendIntent);
		// FLAG_NO_CLEAR keeps the notification from being dismissed by the user. startForeground
		// ties it to this service under myID.
		notice.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(myID, notice);

		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
		if(broadcastReceiver != null)
		{
			unregisterReceiver(broadcastReceiver); 
			Log.d(TAG, "Broadcast Receiver unregistered");
		}
		isRunning = false;
		Log.d(TAG, "Service Stop");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
