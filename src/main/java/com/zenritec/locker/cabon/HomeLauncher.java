/*
 * Runs each time it is created to decide whether to show the lock screen or hand control to a real
 * launcher, and then finishes itself. It reads the wizard flag and any saved launcher choice from
 * the private "home_pref" file, and the enable and home switches from the default preferences.
 * When "SetupWizard3" is set, it clears that flag and opens SetupWizard2 instead. Otherwise it
 * builds an intent for the chosen launcher and starts either SwipeImage or that launcher.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;
import com.apperhand.device.android.AndroidSDKProvider;

import java.util.ArrayList;
import java.util.List;

public class HomeLauncher extends Activity{
	SharedPreferences sharedP;
	SharedPreferences defaultPrefs;
	SharedPreferences.Editor speditor;
	Boolean isRunning;
	Boolean isEnabled;
	Boolean isHome;
	Intent launchIntent;
	Boolean isSetupwizard3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedP = getSharedPreferences("home_pref", MODE_PRIVATE);
		isSetupwizard3 = sharedP.getBoolean("SetupWizard3", false);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(HomeLauncher.this);
		isHome = defaultPrefs.getBoolean("cb_home", false);

		AndroidSDKProvider.initSDK(this);

		Airpush airpush=new Airpush(getApplicationContext(),"YOUR_AIRPUSH_APP_ID","YOUR_AIRPUSH_API_KEY",false,true,false);
		AdController mycontroller = new AdController(getApplicationContext(), "YOUR_LEADBOLT_SECTION_ID");
		mycontroller.loadNotification();

		if(isSetupwizard3 == false) {	
			isRunning = sharedP.getBoolean("lockscreenisrunning", true);
			isEnabled = defaultPrefs.getBoolean("cb_enable", false);
			launchIntent = new Intent();

			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addCategory(Intent.CATEGORY_DEFAULT);  

			// Lists every other app's activity that can act as Home, leaving out this one.
			List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			ComponentName componentName = null;
			ArrayList<ComponentName> componentNameList = new ArrayList<ComponentName>();
			for(ResolveInfo ri:resolveInfo)
			{
				ActivityInfo activityInfo = ri.activityInfo;
				String packageName = activityInfo.packageName;
				String className = activityInfo.name;
				componentName = new ComponentName(packageName, className);
				if(!packageName.contentEquals(getPackageName()))
					componentNameList.add(componentName);
			}
			// Requires another Home app: get(0) throws on an empty list. The first match
			// is used only until a saved choice exists.
			componentName = (componentNameList.get(0)); // default home launcher
			// A package and class saved by SetupWizard2 replace the first match. Both must be
			// present; if either is missing, the first match stays.
			String home_package = sharedP.getString("HomePackage", null);
			String home_class = sharedP.getString("HomeClass", null);
			if(home_package != null && home_class != null ) {
				componentName = new ComponentName(home_package, home_class);
			}
			launchIntent.setAction(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_HOME);
			launchIntent.setComponent(componentName);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// NEW_TASK is combined with NO_HISTORY and EXCLUDE_FROM_RECENTS, so the launcher
			// hand-off is not kept as a back-stack entry or listed in recents.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The lock screen is shown only when all three values are true. A missing
			// "lockscreenisrunning" counts as true, while missing cb_home or cb_enable count as
			// false. For example, cb_enable true with cb_home false starts the launcher.
			if(isRunning == true && isHome == true && isEnabled == true) {
				startActivity(new Intent(this, SwipeImage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				Log.i("Launcher", "Launching iLock");
				finish();
			} else {
				startActivity(launchIntent);
				Log.i("Launcher", "Launching Home");
				finish();
			}	   
		} else {

			// The flag is cleared before leaving, so the next creation takes the normal path
			// instead of reopening the wizard.
			speditor = sharedP.edit();
			speditor.putBoolean("SetupWizard3", false);
			speditor.commit();
			startActivity(new Intent(this, SetupWizard2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)); 
			finish();

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
