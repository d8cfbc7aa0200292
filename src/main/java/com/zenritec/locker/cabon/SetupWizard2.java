/*
 * Lists every other app's Home activity as a radio button and stores the chosen one as the
 * launcher HomeLauncher starts. Matches go into ActivityInfoList and their buttons into
 * radioBtnList at the same index. Each button's id is its index plus one, and the Next handler
 * turns that id back into a list index. Next saves the choice into "home_pref" and opens
 * SetupWizard5; Back returns to SetupWizard1.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class SetupWizard2 extends Activity
{
	RadioGroup radioGroup;
	ArrayList<ActivityInfo> ActivityInfoList = new ArrayList<ActivityInfo>();
	ArrayList<RadioButton> radioBtnList = new ArrayList<RadioButton>();
	private String Package;
	private SharedPreferences sp;
	private SharedPreferences.Editor speditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupwizard2);

		int i;
		Package = getPackageName();
		Button btnnext = (Button) findViewById(R.id.nextButton1);
		Button btnback = (Button) findViewById(R.id.backButton1);
		radioGroup = (RadioGroup) findViewById(R.id.HomeRadioGroup);
		
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);  

		List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		ActivityInfo activityInfo;
		for(ResolveInfo ri: resolveInfo)
		{
			activityInfo = ri.activityInfo;
			// This app's own Home activity is skipped, so it can never be picked as the launcher
			// to hand off to.
			if(!activityInfo.packageName.contentEquals(Package))
			{
				ActivityInfoList.add(activityInfo);
			}
		}
		for( i = 0 ; i < ActivityInfoList.size();i++)
		{

			radioBtnList.add(new RadioButton(getApplicationContext()));
			// The first entry starts checked, so a choice exists by default whenever the list is
			// not empty.
			if(i==0)
				radioBtnList.get(i).setChecked(true);
			// Ids start at 1 so they stay positive, apart from the -1 that getCheckedRadioButtonId
			// returns when nothing is checked. For example, the third launcher gets id 3 and maps
			// back to index 2.
			radioBtnList.get(i).setId(i+1);
			radioBtnList.get(i).setText(getPackageManager().getApplicationLabel(ActivityInfoList.get(i).applicationInfo).toString());
			// Draws the launcher icon, whatever its drawable type, into a 60px bitmap.
			Drawable icon = getPackageManager().getApplicationIcon(ActivityInfoList.get(i).applicationInfo);
			Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, 60, 60);
			icon.draw(new Canvas(bitmap));
			Bitmap bitmapResizedIcon;
			final int winHeight = getWindowManager().getDefaultDisplay().getHeight();
			// Screens under 400px tall get 30px icons; taller screens keep 60px.
			if(winHeight<400)
				bitmapResizedIcon = Bitmap.createScaledBitmap(bitmap, 30, 30, true);
			else	
				bitmapResizedIcon = Bitmap.createScaledBitmap(bitmap, 60, 60, true);

			BitmapDrawable bitmapResizedDrawable = new BitmapDrawable(bitmapResizedIcon);
			radioBtnList.get(i).setCompoundDrawablesWithIntrinsicBounds(bitmapResizedDrawable, null, null, null);
			radioGroup.addView(radioBtnList.get(i));
		}

		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int radioid=0;
				radioid = radioGroup.getCheckedRadioButtonId();
				// A non-positive id means no selection; in that case nothing is saved, but the
				// wizard still moves on.
				if(radioid > 0) {
					sp = getSharedPreferences("home_pref", MODE_PRIVATE);
					speditor = sp.edit();

					String mPackage = ActivityInfoList.get(radioid-1).packageName; 
					String mClass = ActivityInfoList.get(radioid-1).name;
					// Package and class are committed together, because HomeLauncher uses a saved
					// choice only when both are present.
					if(mPackage!=null && mClass!=null) {
						speditor.putString("HomePackage", mPackage);
						speditor.putString("HomeClass", mClass);
						Log.i("HomeSetup", "SetupWizard2: package: "+mPackage+" class: "+mClass);
						speditor.commit();
					}
				}
				startActivity(new Intent(SetupWizard2.this, SetupWizard5.class));
			}
		});
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetupWizard2.this, SetupWizard1.class));
			}
		});
	}
}
