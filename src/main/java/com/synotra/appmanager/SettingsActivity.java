/*
 * Shows the preference screen defined in res/xml/preferences; PreferenceActivity saves the values
 * to the default shared preferences.
 */
package com.synotra.appmanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Orientation and language (read by SystemInfoActivity at launch), OpenGL and camera (read by
 * SystInfos when it loads).
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
