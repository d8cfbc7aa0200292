/*
 * Slider picker: each of twelve views is tied by index to one of twelve drawables. A tap stores
 * that drawable's id under slider_id in home_pref, where SwipeImage later reads it, then shows a
 * toast and returns to iLock.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class SliderList extends Activity {

	SharedPreferences sharedP;
	SharedPreferences.Editor edit;

	/**
	 * array and imgSA are parallel, so index i of one pairs with index i of the other; both must
	 * keep the same length and order, and rel3 maps to btn3.
	 */
	private int[] array = { R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4,
			R.id.rel5, R.id.rel6, R.id.rel7, R.id.rel8, R.id.rel9, R.id.rel10,
			R.id.rel11, R.id.rel12 };

	private int[] imgSA = { R.drawable.btn1, R.drawable.btn2, R.drawable.btn3,
			R.drawable.btn4, R.drawable.btn5, R.drawable.btn6, R.drawable.btn7,
			R.drawable.btn8, R.drawable.btn9, R.drawable.btn10,
			R.drawable.btn11, R.drawable.btn12 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliderlist);

		sharedP = getApplicationContext().getSharedPreferences("home_pref",
				Context.MODE_PRIVATE);

		for (int i = 0; i < array.length; i++) {

			function(i);
		}

	}

	/**
	 * i is final so each listener keeps the index it was built with; for i 11 a tap saves btn12.
	 */
	public void function(final int i) {

		findViewById(array[i]).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				edit = sharedP.edit();
				edit.putInt("slider_id", imgSA[i]);
				edit.commit();
				Toast.makeText(getApplicationContext(), "Settings Saved",
						Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(SliderList.this, iLock.class);
				// If iLock is already in this task, CLEAR_TOP closes this picker and anything else
				// above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			}
		});
	}
}
