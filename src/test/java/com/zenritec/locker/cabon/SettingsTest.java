/*
 * Drives the settings screen iLock as the launcher opens it and checks its three list rows and
 * what each one does. cb_enable starts and stops the Ser service and cb_home opens the setup
 * wizard. The two buttons open the picture and slider pickers, and pausing with the service
 * enabled starts it again. The tap helper clicks the matching list row, so the preference's own
 * click handling runs.
 */
package com.zenritec.locker.cabon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	// Clicks the preference's row in the screen's list, as a tap does
	private static void tap(ListView list, String key) {
		// Finds the CheckBoxPreference with the key and clicks its row; the test fails if no row
		// matches.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof CheckBoxPreference && key.equals(((CheckBoxPreference) item).getKey())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	@Test
	public void launcherShowsSettingsAndRunsTheirActions() {
		// The package's launch intent must resolve to iLock.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenritec.locker.cabon");
		assertEquals(iLock.class.getName(), launch.getComponent().getClassName());
		ActivityController<iLock> controller = Robolectric.buildActivity(iLock.class, launch).setup();
		iLock activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity shadow = shadowOf(activity);
		ListView list = activity.getListView();

		CheckBoxPreference enable = (CheckBoxPreference) activity.findPreference("cb_enable");
		assertNotNull(activity.findPreference("cb_home"));
		// cb_sounds starts checked, and the list holds exactly three rows.
		assertTrue(((CheckBoxPreference) activity.findPreference("cb_sounds")).isChecked());
		assertEquals(3, list.getAdapter().getCount());

		// Each tap toggles the checkbox: on is expected to start Ser and off to stop it.
		tap(list, "cb_enable");
		assertTrue(enable.isChecked());
		assertEquals(Ser.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		tap(list, "cb_enable");
		assertFalse(enable.isChecked());
		assertEquals(Ser.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());

		tap(list, "cb_home");
		assertEquals(SetupWizard1.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.btnselectimg).performClick();
		assertEquals(GalleryView.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnselectslider).performClick();
		assertEquals(SliderList.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// Turning it on again and discarding that start leaves only the start caused by pause,
		// which should start Ser once more.
		tap(list, "cb_enable");
		shadow.getNextStartedService();
		controller.pause();
		assertEquals(Ser.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
	}
}
