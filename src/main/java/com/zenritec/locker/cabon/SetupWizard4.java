/*
 * Setup step that opens the system app-details screen for the package of the current default home
 * activity. Next resolves which activity answers the home intent by default, then starts
 * SetupWizard3. It then opens the settings details page for that package, picking the intent form
 * by platform version, and shows a clear_defaults_toast message. Back returns to SetupWizard1.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class SetupWizard4 extends Activity {

	Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupwizard4);

		Button btnnext = (Button) findViewById(R.id.nextButton1);
		Button btnback = (Button) findViewById(R.id.backButton1);

		btnnext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				launchIntent = new Intent();
				final PackageManager packageManager = SetupWizard4.this
						.getPackageManager();
				Intent mIntent = new Intent(Intent.ACTION_MAIN);
				mIntent.addCategory(Intent.CATEGORY_HOME);

				// MATCH_DEFAULT_ONLY limits the match to activities that carry the default
				// category; mInfo's package is the one the details screen will show.
				final ResolveInfo mInfo = packageManager.resolveActivity(
						mIntent, PackageManager.MATCH_DEFAULT_ONLY);

				try {
					// Build.VERSION.SDK is a string, hence the parse. Below Gingerbread the public
					// details action is unavailable, so the settings component is addressed
					// directly, with the package passed under both extra names it may read.
					if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.GINGERBREAD) {
						// SetupWizard3 is started before the details screen, so the wizard
						// continues at step three behind it.
						Intent intent = new Intent(SetupWizard4.this,
								SetupWizard3.class);
						startActivity(intent);
						final Intent detailsIntent = new Intent(Intent.ACTION_VIEW);
						final ComponentName cn = new ComponentName(
								"com.android.settings",
								"com.android.settings.InstalledAppDetails");
						detailsIntent.setComponent(cn);
						detailsIntent.putExtra("com.android.settings.ApplicationPkgName",
                        mInfo.activityInfo.packageName);
						detailsIntent.putExtra("pkg", mInfo.activityInfo.packageName);
						// NEW_TASK puts the settings screen in its own task rather than in this
						// wizard's task.
						detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						launchIntent = detailsIntent;
					} else {
						Intent intent = new Intent(SetupWizard4.this,
								SetupWizard3.class);
						startActivity(intent);
						final Intent detailsIntent = new Intent(
								android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package",
								mInfo.activityInfo.packageName, null);
						detailsIntent.setData(uri);
						detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						launchIntent = detailsIntent;
					}
					startActivity(launchIntent);
				} catch (ActivityNotFoundException e) {

				}
				// Shown whether or not the details screen opened, since a missing target activity
				// is caught and ignored above.
				Toast.makeText(getApplicationContext(),
						getString(R.string.clear_defaults_toast),
						Toast.LENGTH_LONG).show();
			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent(SetupWizard4.this,
						SetupWizard1.class);
				startActivity(intent);

			}
		});
	}

}
