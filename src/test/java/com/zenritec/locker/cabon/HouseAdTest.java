/*
 * Checks the house-ad banner on the settings screen against ad lists served by a local HTTP
 * server. An active entry is shown with its text and icon and opens its market page, while a list
 * that isn't JSON hides the banner. Each test writes the list and an icon into a temporary folder
 * and serves that folder. It routes the JVM's HTTP through the server as a proxy, then waits for
 * the background fetch to finish before asserting.
 */
package com.zenritec.locker.cabon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import housead.HouseAdServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;

	@After
	public void stop() {
		// The proxy properties apply to the whole JVM, so they are cleared after each test to keep
		// other tests off this server; stop(0) closes it without waiting.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	// Serves the ad list through the stand-in server and waits for iLock's fetch to end
	private iLock startWithAdList(String list) throws Exception {
		File root = folder.getRoot();
		Files.write(new File(root, "housead.php").toPath(), list.getBytes(StandardCharsets.UTF_8));
		new File(root, "housead").mkdir();
		// one.png matches the Icon Name of the active entry; the file is the app's own icon.
		Files.copy(Paths.get("src/main/res/drawable/icon.png"), new File(root, "housead/one.png").toPath());
		// Port 0 lets the system choose a free port, which is then read back through getAddress.
		server = HouseAdServer.start(root, 0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		iLock activity = Robolectric.setupActivity(iLock.class);
		// AsyncTask's serial executor runs this after the fetch has posted its result
		FutureTask<Void> fetched = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(fetched);
		// Fails with a TimeoutException after 30 seconds. Idling the main looper then delivers the
		// posted result to the views.
		fetched.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void activeAdIsShownAndOpensItsMarketPage() throws Exception {
		// Entry 1 has Status 0 and entry 2 has Status 1. The test expects entry 2, not the first
		// entry, to be the one shown.
		iLock activity = startWithAdList("[{\"ID\":1,\"Package Name\":\"com.example.zero\",\"Icon Name\":\"zero\","
				+ "\"Ad Description\":\"Old app\",\"Status\":0,\"Extra\":\"\"},"
				+ "{\"ID\":2,\"Package Name\":\"com.example.one\",\"Icon Name\":\"one\","
				+ "\"Ad Description\":\"Try our new app\",\"Status\":1,\"Extra\":\"\"}]");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.rltvAdLayout).getVisibility());
		assertEquals("Try our new app", ((TextView) activity.findViewById(R.id.txtAdDesc)).getText().toString());
		BitmapDrawable icon = (BitmapDrawable) activity.findViewById(R.id.btnAdicon).getBackground();
		assertNotNull(icon.getBitmap());

		activity.findViewById(R.id.rltvAdLayout).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.one", market.getDataString());
	}

	@Test
	public void listThatIsNotJsonShowsNoAd() throws Exception {
		iLock activity = startWithAdList("<html>Service unavailable</html>");

		// An HTML body is expected to leave the banner GONE and not crash the activity.
		assertEquals(View.GONE, activity.findViewById(R.id.rltvAdLayout).getVisibility());
	}
}
