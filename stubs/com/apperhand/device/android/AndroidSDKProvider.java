// Stand-in for the Apperhand SDK, which these machines can't have: it does nothing.
package com.apperhand.device.android;

import android.app.Activity;

public class AndroidSDKProvider {

	public static void initSDK(Activity activity) {
	}
}
