/*
 * Serves as the first setup page: it checks which activity currently answers the Home intent and
 * points the Next button at the matching wizard page.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SetupWizard1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupwizard1);
		Button btnnext = (Button) findViewById(R.id.nextButton1);
		PackageManager packageManager = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME); 
		ResolveInfo resolveInfo = packageManager.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
		Intent targetIntent;
		// If the system chooser answers, no default Home is set, so Next goes to page 3. If this
		// app's HomeLauncher answers, it is already the default and Next goes to page 2. Any other
		// default launcher leads to page 4.
		if(resolveInfo.activityInfo.name.equals("com.android.internal.app.ResolverActivity"))
			targetIntent = new Intent(this, SetupWizard3.class);
		else if(resolveInfo.activityInfo.name.equals(getPackageName()+".HomeLauncher"))
			targetIntent = new Intent(this, SetupWizard2.class);
		else
			targetIntent = new Intent(this, SetupWizard4.class);

		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(targetIntent)); 
			}
		});
	}
}
