package com.velrevan;

import static com.velrevan.AppTestSupport.signedIn;
import static com.velrevan.AppTestSupport.waitFor;
import static com.velrevan.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import twitterapi.TwitterApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private static final long ME = 3000000001L, CY = 3000000004L, DI = 3000000005L;

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager notifications = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);

	private void startService() {
		// Calls onStartCommand directly, with start id 1, as the system would after create.
		Robolectric.buildService(DataUpdateService.class).create().get().onStartCommand(new Intent(), 0, 1);
	}

	/**
	 * Counts ME's rows matching the extra condition; "1" counts all of them.
	 */
	private long rows(String where) {
		SQLiteDatabase db = new dbHelper(app).getReadableDatabase();
		long count = DatabaseUtils.queryNumEntries(db, "user", "current_user=? AND " + where,
				new String[] { String.valueOf(ME) });
		db.close();
		return count;
	}

	/**
	 * Stored times have one-second resolution, so without this pause two syncs could record the
	 * same control time.
	 */
	private static void nextSecond() throws InterruptedException {
		Thread.sleep(1100);
	}

	@Test
	public void serviceSyncStoresListsAndProfileThenSetsAlarm() throws Exception {
		signedIn();
		startService();
		waitFor(() -> alarms.peekNextScheduledAlarm() != null);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Five minutes is the interval used when sync_frequency has not been set.
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		// Trigger time is about now plus one interval, with ten seconds allowed for the sync's own
		// run time.
		assertEquals(System.currentTimeMillis() + 5 * 60 * 1000, alarm.getTriggerAtMs(), 10000);
		assertEquals(DataUpdateService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(4, rows("followingYou=1"));
		assertEquals(14, rows("followedBy=1"));
		// Trace: 14 friends minus the two who follow back leaves 12 nonfollowers.
		assertEquals(12, rows("followedBy=1 AND followingYou=0"));
		assertEquals("Vel Revan", prefs.getString("user_name", null));
		assertEquals(14, prefs.getLong("user_following_count", 0));
		assertTrue(prefs.getLong("followers_last_update_" + ME, 0) > 0);

		long controlTime = prefs.getLong("unfollowers_last_controltime_" + ME, 0);
		nextSecond();
		// Within the interval, updateLists returns false and leaves the control time unchanged.
		assertFalse("a sync inside the interval does nothing", new User_().updateLists());
		assertEquals(controlTime, prefs.getLong("unfollowers_last_controltime_" + ME, 0));
	}

	@Test
	public void alarmOffAtZeroAndOnlyAlarmWithoutConnection() throws Exception {
		signedIn();
		settings.edit().putString("sync_frequency", "0").commit();
		// A frequency of "0" means no alarm is scheduled.
		new DataUpdateService().setAlarm();
		assertNull(alarms.peekNextScheduledAlarm());

		settings.edit().putString("sync_frequency", "30").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		startService();
		// The alarm is set even with no connection, but no sync runs, so no rows and no profile
		// are written.
		assertEquals(30 * 60 * 1000, alarms.getNextScheduledAlarm().getIntervalMs());
		Thread.sleep(500);
		assertEquals(0, rows("1"));
		assertNull(prefs.getString("user_name", null));
	}

	@Test
	public void newUnfollowerNotifiedOnceWithThatSyncsTimes() throws Exception {
		TwitterApiStandIn api = signedIn();
		settings.edit().putString("sync_frequency", "0").commit();
		ShadowNotificationManager shown = shadowOf(notifications);
		// The first sync has no earlier followers to compare, so it notifies nothing.
		assertTrue(new User_().updateLists());
		assertEquals(0, shown.size());
		long first = prefs.getLong("unfollowers_last_controltime_" + ME, 0);

		api.setFollowing(CY, ME, false);
		nextSecond();
		assertTrue(new User_().updateLists());
		long second = prefs.getLong("unfollowers_last_controltime_" + ME, 0);
		assertTrue(second > first);
		assertEquals(1, shown.size());
		Notification notification = shown.getAllNotifications().get(0);
		assertEquals("1 new unfollowers", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Cy Fan unfollowed you", notification.extras.getString(Notification.EXTRA_TEXT));
		// The notification's large icon uses the 73 px _bigger picture rather than the 32 px
		// _normal one.
		assertTrue("the bigger picture, not the 32 px one",
				shadowOf(notification.getLargeIcon()).getBitmap().getWidth() > 32);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NewUnfollowers.class.getName(), tap.getComponent().getClassName());
		// Tap extras trace the window: last is the previous sync's control time and now is this
		// sync's.
		assertEquals(first, tap.getLongExtra("last", 0));
		assertEquals(second, tap.getLongExtra("now", 0));

		notifications.cancelAll();
		nextSecond();
		assertTrue(new User_().updateLists());
		// A sync with no change in followers posts nothing.
		assertEquals("no change, nothing new", 0, shown.size());

		api.setFollowing(DI, ME, false);
		// With notifications_new_message false, a real unfollower still posts nothing.
		settings.edit().putBoolean("notifications_new_message", false).commit();
		nextSecond();
		assertTrue(new User_().updateLists());
		assertEquals(0, shown.size());
	}

	@Test
	public void settingsFromLoginMenuSetTheIntervalThatTheAlarmReads() throws Exception {
		TwitterApiStandIn.start();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		shadowOf(login).clickMenuItem(R.id.action_see_logs);
		assertEquals(SeeLogs.class.getName(), waitForStartedActivity().getComponent().getClassName());
		shadowOf(login).clickMenuItem(R.id.action_settings);
		Intent intent = waitForStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		@SuppressWarnings("deprecation")
		ListPreference frequency = (ListPreference) screen.findPreference("sync_frequency");
		// ListPreference.setValue persists to the default preferences, where setAlarm reads the
		// interval.
		frequency.setValue("15");
		new DataUpdateService().setAlarm();
		assertEquals(15 * 60 * 1000, alarms.getNextScheduledAlarm().getIntervalMs());
	}

}
