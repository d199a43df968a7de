/*
 * Hosts the app's screens as five tabs in a TabHost: dashboard, system, tasks, applications and
 * logs. onCreate first sets up CrashReporter. It then applies the saved orientation and language,
 * and only after that builds the tabs, so the tab labels are read under the chosen locale. Version
 * codes saved in this activity's private preferences decide whether the what's-new and Pro
 * download dialogs appear, and a banner ad is loaded last. onCreateDialog builds the dialogs for
 * the IDD ids, and the options menu opens settings or the about dialog.
 */
package com.synotra.appmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Main Activity (first launched) of Android System Info.
 * It instantiates the tabs for dashboard, system, tasks, applications and logs:
 * {@link DashBoard}, {@link SystInfos}, {@link TaskManager},
 * {@link ApplicationManager} and {@link LogViewer}.
 * It checks the Android version to choose the application manager tab and
 * applies the orientation and language preferences.
 */
public class SystemInfoActivity extends TabActivity {

	/**
	 * Returns this package's versionCode, or -1 if the lookup throws. With -1 the what's-new check
	 * in onCreate cannot pass, because the stored default is also -1.
	 */
	public int getVersionCode() {
		int v = -1;
		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return v;
		
	}

	/**
	 * Returns the named package's versionName. An unknown package or a missing name gives an empty
	 * string, so callers never get null.
	 */
	static String getVersionName(final PackageManager pm, final String packgname) {
		String appVersion = null;
		try {
			PackageInfo pInfo = pm.getPackageInfo(packgname, 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(SystemInfoActivity.class.getName(), e.getLocalizedMessage(), e);
		}
		if (appVersion == null)
			appVersion = "";
		return appVersion;
	}
        
        CrashReporter crashReporter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
		
                // Init and the report prompt run before setContentView.
                crashReporter = CrashReporter.getInstance();  //Getting the instance of CrashReporter
                crashReporter.init(this);  
                crashReporter.promptSendReports(this);
                
                setContentView(R.layout.main);
                
                // Orientation and language come from the default shared preferences, unlike the
                // version counters below.
                final SharedPreferences pref =     //Getting the instance of SharedPreferences
                    PreferenceManager.getDefaultSharedPreferences(this);
                
                try {
                    // The orientation is stored as a string holding an ActivityInfo constant, and
                    // the default is SCREEN_ORIENTATION_NOSENSOR as text. A value that fails to
                    // parse is printed and the orientation stays as it was.
                    final String lOrientationStr = pref.getString("orientation_preference", "" + ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    setRequestedOrientation(Integer.parseInt(lOrientationStr));
                } catch (Exception e) {
                        e.printStackTrace();
                }
                try {
                    final Configuration lConf = getBaseContext().getResources().getConfiguration();
                    // An empty preference selects the device default locale. Any other value is
                    // used as a language code, so "fr" gives new Locale("fr").
                    final String lTmpLanguageStr = pref.getString("language_preference", "");
                    if ("".equals(lTmpLanguageStr)) {
                    	lConf.locale = Locale.getDefault();
                        // Updating the base context's configuration changes the later resource
                        // lookups in this activity, including the tab label strings below.
                        getBaseContext().getResources().updateConfiguration(lConf,
                        getBaseContext().getResources().getDisplayMetrics());
                     } else {
                         lConf.locale = new  Locale(lTmpLanguageStr);
                         getBaseContext().getResources().updateConfiguration(lConf,
                         getBaseContext().getResources().getDisplayMetrics());
                     }
                } catch (Exception e) {
                    	e.printStackTrace();
                }
                final TabHost tabHost = getTabHost();

                // Tab tags run tab0, tab1, tab2, tab4, tab5.
                tabHost.addTab(tabHost.newTabSpec("tab0")
                    .setIndicator(getResources().getString(R.string.dashboard),
                    getResources().getDrawable(R.drawable.dashboard))
                    .setContent(new Intent(this, DashBoard.class)));
                tabHost.addTab(tabHost.newTabSpec("tab1")
                    .setIndicator(getResources().getString(R.string.system),
                    getResources().getDrawable(R.drawable.system))
                    .setContent(new Intent(this, SystInfos.class)));
                tabHost.addTab(tabHost.newTabSpec("tab2")
                    .setIndicator(getResources().getString(R.string.tasks),
                    getResources().getDrawable(R.drawable.task))
                    .setContent(new Intent(this, TaskManager.class)));
                try {
                    // Build.VERSION.SDK is a string. Above 3 the tab hosts ApplicationManager;
                    // otherwise it opens the system manage-applications screen. If parsing or
                    // adding throws, the apps tab is left out and the logs tab is still added.
                    if (Integer.parseInt(android.os.Build.VERSION.SDK) > 3)
		    	tabHost.addTab(tabHost.newTabSpec("tab4")
                        .setIndicator(getResources().getString(R.string.apps),
                        getResources().getDrawable(android.R.drawable.sym_def_app_icon))
                        .setContent(new Intent(this, ApplicationManager.class)));
                    else
			tabHost.addTab(tabHost.newTabSpec("tab4")
                        .setIndicator(getResources().getString(R.string.apps),
                        getResources().getDrawable(android.R.drawable.sym_def_app_icon))
                        .setContent(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)));
		} catch (Exception e) {
			e.printStackTrace();
		}
                tabHost.addTab(tabHost.newTabSpec("tab5")
                    .setIndicator(getResources().getString(R.string.logs),
                    getResources().getDrawable(R.drawable.logs))
                    .setContent(new Intent(this, LogViewer.class)));

                int launch_appver = getVersionCode();

                // The stored code defaults to -1, so on a first run any non-negative version code
                // is higher and what's-new shows as well.
                final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                //Let's show WhatsNew after each update
                if (prefs.getInt("last.app.launch.versioncode", -1) < launch_appver) {
                  showDialog(IDD_WHATSNEW);
                  // Storing the new code and resetting the run counter to 0 means the Pro dialog
                  // below is also shown after every update. Each value is saved with its own
                  // commit.
                  prefs.edit().putInt("last.app.launch.versioncode", launch_appver).commit();
                  prefs.edit().putInt("ask2rate.nb.run", 0).commit();
                }
                

                //Suggest Android System Info Pro while the run counter is 0
                if (prefs.getInt("ask2rate.nb.run", 0) ==  0) {
            	    com.a.a.b.a("Suggest ASIPRO");
                    showDialog(IDD_ASIPRO_DOWNLOAD);
                }
                
                try {
                  // Failures from the news check are swallowed so they cannot stop onCreate.
                  NewsPrompter.checkNewsCounter(this);
                } catch (Exception e) {}
            	AdView lAdView = (AdView)findViewById(R.id.adView);
            	// The emulator and the listed test device get test ads instead of live ones.
            	AdRequest lAdRequest = new AdRequest.Builder()
            	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
            	.addTestDevice("TEST_DEVICE_ID")
            	.build();
            	lAdView.loadAd(lAdRequest);

	}

	static final int IDD_ABOUT = 1;
	static final int IDD_WHATSNEW = 2;
	static final int IDD_FAQ = 3;
	static final int IDD_ASIPRO_DOWNLOAD = 4;

	/**
	 * showDialog builds each id once and reuses the result; unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog lAlertDialog = null;

		switch (id) {
			case IDD_ABOUT:
				lAlertDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.about)
                                        .setTitle(R.string.about)
                                        .setItems(R.array.select_contact_items,
                                        new SystemInfoDialogListener(this))
				.create();
				break;
			case IDD_WHATSNEW:
					LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View whatsnew = factory.inflate(R.layout.whatsnew, null);
					lAlertDialog =
				               new AlertDialog.Builder(this)
				               	   .setTitle(R.string.whatsnew)
				                   .setView(whatsnew)
				                   .setIcon(R.drawable.change_logs)
				                   .setPositiveButton(android.R.string.ok, null)
				               .create();
				break;
			case IDD_FAQ:
					LayoutInflater lFactory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View lFaq = lFactory.inflate(R.layout.faq, null);
					lAlertDialog =
				               new AlertDialog.Builder(this)
				               	   .setTitle(R.string.faq)
				                   .setView(lFaq)
				                   .setIcon(R.drawable.change_logs)
				                   .setPositiveButton(android.R.string.ok, null)
				               .create();
				break;
			case IDD_ASIPRO_DOWNLOAD:
				LayoutInflater asiproFactory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View asiproLayoutView = asiproFactory.inflate(R.layout.asipro, null); 
				final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				// The download and don't-ask-again listeners both receive this activity's private
				// preferences.
				lAlertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.downloadasipro)
				.setView(asiproLayoutView)
				.setPositiveButton(R.string.downloadasipro, new AsiProDownloadListener(this, prefs))
				.setNeutralButton(R.string.dontaskagain, new RateReminderDialogListener(this, prefs))
				.setNegativeButton(android.R.string.cancel, new NoOpSystemInfoDialogListener(this))
			   .setCancelable(true)
			   .create();
			   
			default:
				break;
		}
		return lAlertDialog;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handled items and plain unknown items return true.
		boolean lReturnValue = true;
		switch (item.getItemId()) {
			case R.id.settings:
				startActivity(new Intent(getApplicationContext(),
					SettingsActivity.class));
				break;
			case R.id.about:
				showDialog(IDD_ABOUT);
				break;
			default:
				// Returning false for a submenu item lets the framework open its submenu; any
				// other unknown item just shows its title in a toast.
				if (item.hasSubMenu()) {
					lReturnValue = false;
				} else {
					Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
				}
		}
		return (lReturnValue);
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    com.a.a.b.a(this, "ANALYTICS_API_KEY");
	    com.a.a.b.a("SystemInfo");
	  }
	  @Override
	  public void onStop() {
	    super.onStop();
	    com.a.a.b.a(this);
	  }
}
