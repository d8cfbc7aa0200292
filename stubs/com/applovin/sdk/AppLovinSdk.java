// Stand-in for the AppLovin ad SDK, which these machines can't have: it shows no ads.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

	public static AppLovinSdk getInstance(Context context) {
		return new AppLovinSdk();
	}
}
