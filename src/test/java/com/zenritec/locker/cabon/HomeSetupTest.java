/*
 * Tests how the Home key is taken over: the setup wizard steps, the picker that lists other Home
 * apps, and the activity that decides where a Home press goes. It also covers the slider picker
 * and the boot receiver's registration. Helpers register fake launchers in Robolectric's package
 * manager and capture the activity that each click starts. The chosen launcher, slider and
 * SetupWizard3 flag are all read back from the home_pref preferences.
 */
package com.zenritec.locker.cabon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeSetupTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so these fields are fetched again for every test.
	 */
	private final SharedPreferences home = app.getSharedPreferences("home_pref", Context.MODE_PRIVATE);
	private final ShadowPackageManager packages = shadowOf(app.getPackageManager());

	// Installs another Home app with a bitmap icon, as the launchers of that era had
	private ComponentName installLauncher(String pkg) {
		// The MAIN action with HOME and DEFAULT categories is what lets a query for Home
		// activities find this launcher.
		ComponentName launcher = new ComponentName(pkg, pkg + ".Launcher");
		packages.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(launcher, filter);
		packages.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(),
				Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888)));
		return launcher;
	}

	// Makes the launcher the one that Home resolves to
	private void makeDefaultHome(ComponentName launcher) {
		// A resolve result for the bare MAIN+HOME intent makes this launcher the one Home resolves
		// to, and that switches SetupWizard1's next step.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = packages.addActivityIfNotPresent(launcher);
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), info);
	}

	/**
	 * Taps the step's next button and returns the intent it started, or null if it started none.
	 */
	private static Intent clickNext(Activity activity) {
		activity.findViewById(R.id.nextButton1).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void tappedSliderIsSavedAndSettingsReturn() {
		SliderList list = Robolectric.setupActivity(SliderList.class);
		list.findViewById(R.id.rel5).performClick();

		// rel5 is expected to save btn5 as slider_id, confirm with a toast and return to the
		// settings screen iLock.
		assertEquals(R.drawable.btn5, home.getInt("slider_id", 0));
		assertEquals("Settings Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(iLock.class.getName(), target(shadowOf(list).getNextStartedActivity()));
	}

	@Test
	public void setupWizardRoutesByTheDefaultHomeAndSavesTheChosenLauncher() {
		// With no default Home set, SetupWizard1 moves on to the picker SetupWizard2.
		assertEquals(SetupWizard2.class.getName(), target(clickNext(Robolectric.setupActivity(SetupWizard1.class))));

		ComponentName first = installLauncher("com.example.first");
		ComponentName second = installLauncher("com.example.second");
		// The second launcher gets an adaptive icon in place of its bitmap, so the picker sees
		// both icon kinds.
		packages.setApplicationIcon("com.example.second", new AdaptiveIconDrawable(
				new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE)));
		SetupWizard2 picker = Robolectric.setupActivity(SetupWizard2.class);
		RadioGroup group = (RadioGroup) picker.findViewById(R.id.HomeRadioGroup);
		// Only the two installed launchers are listed, each labelled by its package name, with the
		// first one at index 0.
		assertEquals(2, group.getChildCount());
		assertEquals("com.example.first", ((RadioButton) group.getChildAt(0)).getText().toString());
		RadioButton other = (RadioButton) group.getChildAt(1);
		assertEquals("com.example.second", other.getText().toString());
		other.setChecked(true);
		// Checking a launcher and pressing next stores its package and class in HomePackage and
		// HomeClass and moves on to SetupWizard5; back returns to SetupWizard1.
		assertEquals(SetupWizard5.class.getName(), target(clickNext(picker)));
		assertEquals(second, new ComponentName(home.getString("HomePackage", null), home.getString("HomeClass", null)));
		picker.findViewById(R.id.backButton1).performClick();
		assertEquals(SetupWizard1.class.getName(), target(shadowOf(picker).getNextStartedActivity()));
		SetupWizard5 done = Robolectric.setupActivity(SetupWizard5.class);
		done.findViewById(R.id.nextButton1).performClick();
		assertTrue(done.isFinishing());

		// SetupWizard3's next sends the plain Home intent, so the system asks which Home to use,
		// and it sets the SetupWizard3 flag to true.
		SetupWizard3 chooser = Robolectric.setupActivity(SetupWizard3.class);
		Intent homeKey = clickNext(chooser);
		assertTrue(homeKey.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.getBoolean("SetupWizard3", false));

		// Once a default Home exists, SetupWizard1 routes to SetupWizard4. Its next opens that
		// launcher's app details page, then returns to SetupWizard3 and shows the clear-defaults
		// toast.
		makeDefaultHome(first);
		assertEquals(SetupWizard4.class.getName(), target(clickNext(Robolectric.setupActivity(SetupWizard1.class))));
		SetupWizard4 clear = Robolectric.setupActivity(SetupWizard4.class);
		clear.findViewById(R.id.nextButton1).performClick();
		Intent details = shadowOf(clear).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.first", details.getDataString());
		assertEquals(SetupWizard3.class.getName(), target(shadowOf(clear).getNextStartedActivity()));
		assertEquals(app.getString(R.string.clear_defaults_toast), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * HomeLauncher must finish at once and hand the Home press to the activity it starts.
	 */
	private Intent pressHome() {
		HomeLauncher launcher = Robolectric.setupActivity(HomeLauncher.class);
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void homeKeyOpensPickerLockScreenOrSavedLauncher() {
		// A set SetupWizard3 flag sends the press to the picker and clears the flag, so the next
		// press takes the normal path.
		home.edit().putBoolean("SetupWizard3", true).commit();
		assertEquals(SetupWizard2.class.getName(), target(pressHome()));
		assertFalse(home.getBoolean("SetupWizard3", true));

		// With no saved choice the first other Home app is used, even when this app's comes first
		ComponentName other = installLauncher("org.example.home");
		assertEquals(other, pressHome().getComponent());

		// With cb_home and cb_enable on and lockscreenisrunning set, a Home press goes to the lock
		// screen SwipeImage.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("cb_home", true).putBoolean("cb_enable", true).commit();
		home.edit().putBoolean("lockscreenisrunning", true)
				.putString("HomePackage", "com.example.first").putString("HomeClass", "com.example.first.Launcher").commit();
		assertEquals(SwipeImage.class.getName(), target(pressHome()));

		// With cb_home off, the saved launcher is started directly and the intent keeps the HOME
		// category.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_home", false).commit();
		Intent launcher = pressHome();
		assertEquals(new ComponentName("com.example.first", "com.example.first.Launcher"), launcher.getComponent());
		assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void bootCompletedReachesBootReceiver() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		boolean found = false;
		// Asserts only that BootReceiver is registered for BOOT_COMPLETED; the broadcast and idle
		// then run its onReceive without checking what it does.
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(boot)) {
			found |= receiver instanceof BootReceiver;
		}
		assertTrue(found);
		app.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
