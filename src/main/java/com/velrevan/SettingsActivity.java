package com.velrevan;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits sync_frequency and notifications_new_message in the default shared preferences, where
 * User_ and DataUpdateService read them.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_data_sync);
		addPreferencesFromResource(R.xml.pref_notification);
	}

}
