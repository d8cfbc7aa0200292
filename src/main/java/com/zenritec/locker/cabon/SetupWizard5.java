/*
 * Last setup step: Next only finishes this activity, returning to whatever lies beneath it, and
 * Back starts SetupWizard1 again.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SetupWizard5 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupwizard5);

		Button btnnext = (Button) findViewById(R.id.nextButton1);
		Button btnback = (Button) findViewById(R.id.backButton1);

		btnnext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Unlike step three, nothing is written to preferences before finishing.
				finish();
			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intent = new Intent(SetupWizard5.this,
						SetupWizard1.class);
				startActivity(intent);

			}
		});

	}

}
