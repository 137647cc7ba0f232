package com.velrevan;

import static com.velrevan.AppTestSupport.signedIn;
import static com.velrevan.AppTestSupport.waitFor;
import static com.velrevan.AppTestSupport.waitForLoginButton;
import static com.velrevan.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import twitterapi.TwitterApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file that Login writes and that AppTestSupport.signedIn fills.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

	private Login start(Intent intent) {
		return Robolectric.buildActivity(Login.class, intent).setup().get();
	}

	/** Also the README's start: the launcher opens Login, which offers the login button. */
	@Test
	public void launcherShowsLoginButton() throws Exception {
		TwitterApiStandIn.start();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.velrevan");
		Button button = waitForLoginButton(start(launcher));
		assertEquals("Log in with Twitter", button.getText().toString());
	}

	@Test
	public void signInThroughBrowserStoresTokensAndProfileThenOpensMain() throws Exception {
		TwitterApiStandIn api = TwitterApiStandIn.start();
		waitForLoginButton(start(new Intent(app, Login.class))).performClick();

		Intent browser = waitForStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String callback = page.getHeaderField("Location");
		assertTrue(callback, callback.startsWith("oauth://t4jsample?oauth_token="));

		// Delivering the callback URI as a VIEW intent plays the browser's return to the app.
		start(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
		Intent main = waitForStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertEquals(api.signedInId(), prefs.getLong("userid", 0));
		assertTrue(prefs.getString("oauth_token", "").startsWith(api.signedInId() + "-"));
		assertFalse(prefs.getString("oauth_token_secret", "").isEmpty());
		assertEquals("Vel Revan", prefs.getString("user_name", null));
		assertEquals(14, prefs.getLong("user_following_count", 0));
		assertTrue(new File(app.getCacheDir(), "profilePic.velrevan").isFile());
	}

	@Test
	public void returningUserGoesToMainUnlessTwitterRefusesTheToken() throws Exception {
		signedIn();
		start(new Intent(app, Login.class));
		assertEquals(Main.class.getName(), waitForStartedActivity().getComponent().getClassName());

		prefs.edit().putString("oauth_token", "3000000001-refused").commit();
		waitForLoginButton(start(new Intent(app, Login.class)));
	}

	@Test
	public void returningUserWhoseProfileCannotBeSavedIsToldAndNotSentToMain() throws Exception {
		signedIn();
		// A directory at the picture's path makes saving the profile picture fail, so Login shows
		// the cancel toast and starts nothing.
		assertTrue(new File(app.getCacheDir(), "profilePic.velrevan").mkdirs());
		start(new Intent(app, Login.class));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.operation_was_cancelled), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void startUpChecksAlertAndKeepTheLogOrClearIt() throws Exception {
		TwitterApiStandIn.start();
		FollowerOperations.logToFile("test", "before start");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// With no active network, ConnectionDetector reports false.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(new Intent(app, Login.class));
		assertEquals("Internet connection error", alertTitle());
		assertTrue(logText().contains("before start"));

		shadowOf(cm).setActiveNetworkInfo(connected);
		String key = User_.TWITTER_CONSUMER_KEY;
		// Static field shared by every test; the finally block restores it even if start throws.
		User_.TWITTER_CONSUMER_KEY = "  ";
		try {
			start(new Intent(app, Login.class));
		} finally {
			User_.TWITTER_CONSUMER_KEY = key;
		}
		assertEquals("Twitter OAuth tokens", alertTitle());
		assertTrue(logText().contains("before start"));

		// Only this start passes both checks, and it is the one that empties the log.
		start(new Intent(app, Login.class));
		assertFalse(logText().contains("before start"));
	}

	private String logText() throws java.io.IOException {
		File log = new File(app.getFilesDir(), "logs.txt");
		// A missing log file reads as empty text.
		return log.exists() ? new String(java.nio.file.Files.readAllBytes(log.toPath())) : "";
	}

	private static String alertTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getTitle().toString();
	}

}
