// Stand-in for the Airpush ad SDK, which these machines can't have: it shows no ads.
package com.airpush.android;

import android.content.Context;

public class Airpush {

	public Airpush(Context context, String appId, String apiKey, boolean test,
			boolean enablePushNotification, boolean enableIconAd) {
	}
}
