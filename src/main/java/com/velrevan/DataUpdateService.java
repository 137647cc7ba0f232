/*
 * A started service that refreshes data in the background and reschedules itself with an alarm. On
 * each start command it checks connectivity: with no connection it sets the alarm again at once,
 * otherwise it runs User_.updateLists on a new thread. It sets the alarm when that call returns
 * true or throws. setAlarm reads the sync frequency in minutes and registers a repeating wake-up
 * alarm whose PendingIntent starts this same service again.
 */
package com.velrevan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Calendar;

import twitter4j.Twitter;

public class DataUpdateService extends Service {

	private ConnectionDetector cd;

	protected SharedPreferences mSharedPreferences;
	protected Twitter twitter;
	protected User_ user_;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is driven only by start intents such as the
		// alarm's PendingIntent.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FollowerOperations.logToFile("com.velrevan", "data update service -> on startcommand");
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {
			setAlarm();// try again
		} else {
			// onStartCommand is called on the main thread, so the update is moved onto its own
			// thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					user_ = new User_();
					try {
						// When this returns false, this run sets no new alarm.
						if (user_.updateLists()) {
							setAlarm();
						}
					} catch (Exception e) {
						FollowerOperations.logToFile(e);
						setAlarm();
					}
				
				}
			}).start();
		}
	
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mSharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
		FollowerOperations.logToFile("com.velrevan","data update service -> on create");
	}
	protected void setAlarm() {
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ApplicationContextProvider
							.getContext());
			// The preference is stored as a string; a non-numeric value throws
			// NumberFormatException, which the catch below logs, and then no alarm is set. A value
			// of 0 or less also skips scheduling.
			int freq = Integer.parseInt(prefs.getString("sync_frequency", "5")); //minutes
			FollowerOperations.logToFile("com.velrevan", "data update -> set alarm="+freq);
			if (freq > 0) {
				Calendar cal = Calendar.getInstance();
				Intent intent = new Intent(
						ApplicationContextProvider.getContext(),
						DataUpdateService.class);
				// The request code 0 and the same explicit intent give a matching PendingIntent on
				// every call, so each new alarm replaces the previous one instead of adding
				// another.
				PendingIntent pintent = PendingIntent.getService(
						ApplicationContextProvider.getContext(), 0, intent, 0);
				AlarmManager alarm = (AlarmManager) ApplicationContextProvider
						.getContext().getSystemService(Context.ALARM_SERVICE);
				// The trigger time and the interval are both freq minutes in milliseconds,
				// computed in int; for example, the default 5 gives a first trigger 300000 ms from
				// now, then one every 300000 ms.
				alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						cal.getTimeInMillis() + freq * 60 * 1000, freq * 60
								* 1000, pintent);
			}
		} catch (Exception e) {
			FollowerOperations.logToFile(e);
		}
	}

}
