/*
 * Walks the picture flow end to end: it opens the gallery with the intent that the settings
 * screen's select-image button starts and taps the third thumbnail. It then checks that image3's
 * id lands in home_pref under pic_id, that the confirmation toast appears, and that a newly
 * created lock screen uses that drawable as its background.
 */
package com.zenritec.locker.cabon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewTest {

	@Test
	public void chosenWallpaperIsSavedAndShownOnTheLockScreen() {
		iLock settings = Robolectric.setupActivity(iLock.class);
		settings.findViewById(R.id.btnselectimg).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		GalleryView gallery = Robolectric.buildActivity(GalleryView.class, intent).setup().get();

		((Gallery) gallery.findViewById(R.id.Gallery01)).performItemClick(null, 2, 2);

		// Position 2 maps to images[2], which is image3 in GalleryView's array.
		assertEquals(R.drawable.image3, gallery.getSharedPreferences("home_pref",
				Context.MODE_PRIVATE).getInt("pic_id", 0));
		assertEquals("Settings Saved", ShadowToast.getTextOfLatestToast());
		SwipeImage lock = Robolectric.setupActivity(SwipeImage.class);
		assertEquals(R.drawable.image3, shadowOf(lock.findViewById(R.id.relativebackground)
				.getBackground()).getCreatedFromResId());
	}
}
