package com.velrevan;

import static com.velrevan.AppTestSupport.signedIn;
import static com.velrevan.AppTestSupport.waitFor;
import static com.velrevan.AppTestSupport.waitForLoginButton;
import static com.velrevan.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

	private static String text(Main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoredProfileThenTwittersAfterRefresh() throws Exception {
		signedIn();
		prefs.edit().putString("user_name", "Old Name").putString("user_screen_name", "old")
				.putLong("user_followers_count", 99).commit();
		List<Runnable> held = new ArrayList<>();
		// AsyncTasks are queued instead of run, so the stored values can be checked before the
		// refresh replaces them; exactly one task is expected.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("Old Name", text(main, R.id.realNameTxt));
		assertEquals("@old", text(main, R.id.ScreenNameTxt));
		assertEquals("99", text(main, R.id.FollowersNr));
		assertEquals(1, held.size());

		// Runs the held refresh on a real pool thread; the main looper is then idled by waitFor
		// until the views update.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(held.get(0));
		waitFor(() -> text(main, R.id.realNameTxt).equals("Vel Revan"));
		assertEquals("@velrevan", text(main, R.id.ScreenNameTxt));
		assertEquals("120", text(main, R.id.TweetsNr));
		assertEquals("14", text(main, R.id.FollowingNr));
		assertEquals("4", text(main, R.id.FollowersNr));
		// The refresh also writes the fetched followers count back to the preferences.
		assertEquals(4, prefs.getLong("user_followers_count", 0));
		assertNotNull(((ImageView) main.findViewById(R.id.ProfilePic)).getDrawable());
		assertEquals(DataUpdateService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void menuOpensSettingsLogsAndUpdateAndLogsOut() throws Exception {
		signedIn();
		// Tasks are discarded, so no refresh runs in this test.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
		});
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Takes the service start from setup, so the next getNextStartedService sees only the one
		// started from the menu.
		shadowOf(main).getNextStartedService();

		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.action_update_data);
		assertEquals(DataUpdateService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		// Lets posted work run before checking that the popup window has been closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.popupWindow.isShowing());

		FollowerOperations.logToFile("com.velrevan", "a line for the log screen");
		shadowOf(main).clickMenuItem(R.id.action_see_logs);
		Intent seeLogs = waitForStartedActivity();
		SeeLogs logs = Robolectric.buildActivity(SeeLogs.class, seeLogs).setup().get();
		assertTrue(((TextView) logs.findViewById(R.id.logs)).getText().toString()
				.contains("a line for the log screen"));

		shadowOf(main).clickMenuItem(R.id.action_logout);
		Intent login = waitForStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// Logout keeps both token keys but sets them to empty strings.
		assertEquals("", prefs.getString("oauth_token", null));
		assertEquals("", prefs.getString("oauth_token_secret", null));
		waitForLoginButton(Robolectric.buildActivity(Login.class, login).setup().get());
	}

}
