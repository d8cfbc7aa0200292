/*
 * Third setup step: Next records in home_pref that this step is done and sends a home-category
 * intent, while Back returns to SetupWizard1.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SetupWizard3 extends Activity {

	Intent launchIntent;
	private SharedPreferences sp;
	private SharedPreferences.Editor speditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupwizard3);

		Button btnnext = (Button) findViewById(R.id.nextButton1);
		Button btnback = (Button) findViewById(R.id.backButton1);

		// No component is set, so the system decides which home activity receives this intent.
		launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_HOME);

		sp = getSharedPreferences("home_pref", Context.MODE_PRIVATE);
		speditor = sp.edit();

		btnnext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// commit writes synchronously, so the flag is stored before the home intent is
				// sent and this screen is left behind.
				speditor.putBoolean("SetupWizard3", true);
				speditor.commit();

				startActivity(launchIntent);

			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent(SetupWizard3.this,
						SetupWizard1.class);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
