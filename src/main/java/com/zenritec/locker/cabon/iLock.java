/*
 * Settings screen for the lock feature, built from a preference XML plus a layout that holds a
 * house-ad banner. Ticking the "cb_enable" checkbox starts the Ser service and unticking it stops
 * it; pausing or destroying the screen starts it again while the box stays ticked. When a network
 * is connected at creation, GetContent downloads a JSON ad list on a background thread, and
 * separateData parses it into AdList. GetContent then keeps the chosen active ad and its icon in
 * fields, and onPostExecute reveals the banner, whose click opens that ad's store page.
 */
package com.zenritec.locker.cabon;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class iLock extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, View.OnClickListener {

	private static final String TAG = "iLock";
	private RelativeLayout rltvAdLayout;
	private Button btnAdIcon;
	private TextView txtView;
	public static Integer current = 0;
	public static int position = 0;
	int flag = 0;
	boolean no;
	private TestHttpGet tHttp;
	private GetContent asyncTask;
	BitmapDrawable bitmapDrawable;
	ListView list;

	protected boolean _active = true;

	private int adStatus;
	private String adUrl, iconName, adDesc;
	private boolean isNetworkAvailable = false, isDatafetched = false;

	/**
	 * Filled by separateData and cleared at the start of each GetContent run, so a repeated fetch
	 * does not pile up duplicate entries.
	 */
	private List<JData> AdList = new ArrayList<JData>();
	/**
	 * One parsed ad entry; j_pname holds the package name that later goes into the market link.
	 */
	protected class JData {
		int id;
		String j_pname;
		String j_icon;
		String j_desc;
		int ad_status;
		String extra;
	}
	private JSONArray jArray = null;
	private JData jdt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pref);
		addPreferencesFromResource(R.xml.settings);

		Preference pref = findPreference("cb_enable");

		// The checkbox is read after the click, when the preference has already toggled its value,
		// so checked means the user just enabled it.
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {

				if (((CheckBoxPreference) findPreference("cb_enable"))
						.isChecked()) {
					Intent i = new Intent(iLock.this, Ser.class);
					startService(i);
				} else if (!((CheckBoxPreference) findPreference("cb_enable"))
						.isChecked()) {
					Intent i = new Intent(iLock.this, Ser.class);
					stopService(i);
				}

				return true;

			}

		});

		Preference homepref = findPreference("cb_home");
		// Only the ticked state acts here; unticking the home box does nothing in this handler.
		homepref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				if (((CheckBoxPreference) findPreference("cb_home"))
						.isChecked()) {
					startActivity(new Intent(iLock.this, SetupWizard1.class));
					Log.d(TAG, "HomeLauncher Setup");
				}
				return true;
			}

		});

		rltvAdLayout = (RelativeLayout) findViewById(R.id.rltvAdLayout);
		rltvAdLayout.setOnClickListener(this);

		btnAdIcon = (Button) findViewById(R.id.btnAdicon);

		txtView = (TextView) findViewById(R.id.txtAdDesc);

		// Hidden until onPostExecute finds an active ad, so no empty banner shows while offline or
		// before the fetch ends.
		rltvAdLayout.setVisibility(View.GONE);

		isNetworkAvailable = checkInternetConnection();
		if (isNetworkAvailable) {

			asyncTask = new GetContent();
			asyncTask.execute();
		}

		AppLovinSdk.getInstance(this);
	}

	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btnselectimg:
			i = new Intent(this, GalleryView.class);
			startActivity(i);
			break;
		case R.id.btnselectslider:
			startActivity(new Intent(this, SliderList.class));
			break;
		case R.id.rltvAdLayout:
			// Connectivity is checked again at click time, since the network may have dropped
			// after creation.
			isNetworkAvailable = checkInternetConnection();
			if (isNetworkAvailable && isDatafetched) {

				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("market://details?id=" + adUrl));
				startActivity(intent);
			}

			break;

		}

	}

	/**
	 * Starts but never stops the service, so leaving the screen with the box ticked keeps it
	 * running.
	 */
	public void servicecheck() {
		if (((CheckBoxPreference) findPreference("cb_enable")).isChecked()) {
			Intent i = new Intent(iLock.this, Ser.class);
			startService(i);

		}
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {

		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		servicecheck();
	}

	@Override
	public void onPause() {
		super.onPause();
		servicecheck();
	}

	/**
	 * True only when there is an active network that reports both available and connected; with no
	 * active network the first check fails and this returns false.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}

	}

	// get the house ad list from the server
	public String GetAds() {
		String Url = "http://ads.example/housead.php";
		Url = Url.trim();
		System.out.println(Url);
		String adsData = null;
		try {
			// On any failure adsData stays null and is returned as is.
			adsData = TestHttpGet.executeHttpGet(Url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adsData;
	}

	// separate the JSON formated data from server
	public void separateData() {
		try {
			// A null from GetAds makes trim throw a NullPointerException, which is not a
			// JSONException, so it leaves this method and reaches the catch in doInBackground.
			String adsJson = GetAds().trim();
			jArray = new JSONArray(adsJson);

			for (int i = 0; i < jArray.length(); i++) {
				jdt = new JData();
				JSONObject json_obj = jArray.getJSONObject(i);

				jdt.id = json_obj.getInt("ID");
				jdt.j_pname = json_obj.getString("Package Name");
				jdt.j_icon = json_obj.getString("Icon Name");
				jdt.j_desc = json_obj.getString("Ad Description");
				jdt.ad_status = json_obj.getInt("Status");
				jdt.extra = json_obj.getString("Extra");

				// A missing key throws JSONException and ends the loop; entries already added stay
				// in AdList.
				AdList.add(jdt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (AdList.size() > 0) {
			System.out.println("fetch data size :" + AdList.size());
		}
	}

	// Load the active house ad and its icon in the background
	private class GetContent extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				AdList.clear();
				separateData();
				System.out.println("list size=" + AdList.size());

				// Each entry with status 1 overwrites the ad fields, so with several active
				// entries the last one wins; statuses 0, 1, 1 show the third entry.
				for (int i = 0; i < AdList.size(); i++) {
					System.out.println(AdList.get(i).ad_status);
					adStatus = AdList.get(i).ad_status;

					if (adStatus == 1) {
						System.out.println("underrrrrrrrrrrrrrr");
						isDatafetched = true;
						adUrl = AdList.get(i).j_pname.trim();
						iconName = AdList.get(i).j_icon.trim();
						adDesc = AdList.get(i).j_desc.trim();
						// The icon URL is the trimmed icon name plus ".png" under the housead
						// path, so "lock" gives ".../housead/lock.png".
						InputStream iconStream = new URL(
								"http://ads.example/housead/" + iconName + ".png")
								.openStream();
						bitmapDrawable = new BitmapDrawable(
								BitmapFactory.decodeStream(iconStream));
						iconStream.close();

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Shown only when an active ad was found.
			if (isDatafetched) {
				rltvAdLayout.setVisibility(View.VISIBLE);
				txtView.setText(adDesc);
				btnAdIcon.setBackgroundDrawable(bitmapDrawable);
			}
		}

	}

}
