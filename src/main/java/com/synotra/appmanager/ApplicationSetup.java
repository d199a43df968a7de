/*
 * Reapplies a stored locale after every configuration change when currentLocale is set: it
 * replaces the incoming configuration's locale, makes it the JVM default and pushes the result
 * into the base context's resources.
 */
package com.synotra.appmanager;

import android.app.Application;
import android.content.res.Configuration;

import java.util.Locale;

public class ApplicationSetup extends Application {
	private Locale currentLocale = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (currentLocale != null) {
			newConfig.locale = currentLocale;
			Locale.setDefault(currentLocale);
			getBaseContext().getResources().updateConfiguration(newConfig,
					getBaseContext().getResources().getDisplayMetrics());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
