/*
 * On each broadcast it receives, it sets up the Airpush client and a Leadbolt AdController, then
 * asks the controller to load its notification; the received intent is never examined.
 */
package com.zenritec.locker.cabon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

			Airpush airpush=new Airpush(context,"YOUR_AIRPUSH_APP_ID","YOUR_AIRPUSH_API_KEY",false,true,false);
			AdController mycontroller = new AdController(context, "YOUR_LEADBOLT_SECTION_ID");
			mycontroller.loadNotification();

		}

}
