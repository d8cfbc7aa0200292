// Stand-in for the Leadbolt ad SDK, which these machines can't have: it shows no ads.
package com.Leadbolt;

import android.content.Context;

public class AdController {

	public AdController(Context context, String sectionId) {
	}

	public void loadNotification() {
	}
}
