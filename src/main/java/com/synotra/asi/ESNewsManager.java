/*
 * Counts calls to init in the activity's private preferences and, on every seventh call, asks a
 * news server on a background thread for one promoted app. The first response line is split on
 * semicolons into indexed fields. A notification that opens that package's market page is posted
 * only when the news number is newer than the last one shown and the offered version code is above
 * the installed one. init stores the activity in mAct, which fireNews later reads, so init must
 * run first. The last shown news number is kept in preferences between runs.
 */
package com.synotra.asi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.synotra.appmanager.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * content of a news : "ES;NB_NEWS;NEW_APP/APP_UPDATE;NEWS;APP_NAME_TITLE;APP_PACKAGE_URL;appversioncode"
 */

public class ESNewsManager {

	/** Public values for notification message types*/
	public static final int MSG_ID_NEWAPP = 0;
	/**
	 * Compared with the message-type field of a response; any other value leaves the notification
	 * title empty.
	 */
	public static final int MSG_ID_NEWVERSION = 1;
	
	/** Notification application access*/
	public static Activity mAct = null;
	
	/** Constants */
	private static final String URL_NEWS_SERVER = "http://feedserver.example/news";
	/**
	 * Preference key for the call counter that init increments.
	 */
	private static final String PREF_NEWS_COUNT = "es.news.count";
	/**
	 * Preference key for the highest news number already notified; when absent it reads as -1, so
	 * any news number of 0 or more counts as new.
	 */
	private static final String PREF_NEWS_LAST = "es.news.last";
	/**
	 * init fires when the stored count exceeds this: counts 0 to 5 are only incremented, so the
	 * seventh call reads 6, resets to 0 and fires.
	 */
	private static final int COUNT_BEFORE_NEWS = 5;
	/**
	 * Sent as the second field of the user agent.
	 */
	private static final int ES_NEWS_VERSION = 2;
	private static final String PREFIX_URL_MARKET = "market://details?id=";
	
	/** Content for communication with the news server. Response fields are separated by SEPARATOR and indexed by the NEWSSERVER_* constants */
	static final String PREFIX = "ES";
	static final String SEPARATOR = ";";
	/**
	 * Example response "ES;4;1;text;Name;com.example.app;12" gives prefix ES, news number 4, type
	 * 1 (update), app name Name, package com.example.app and version code 12.
	 */
	static final int NEWSSERVER_PREFIX = 0;
	static final int NEWSSERVER_NB = 1;
	static final int NEWSSERVER_MSGTYPE = 2;
	static final int NEWSSERVER_MSG = 3;
	static final int NEWSSERVER_APPNAME = 4;
	static final int NEWSSERVER_APPPACKAGE = 5;
	static final int NEWSSERVER_APPVERSIONCODE = 6;
	
	/**
	 * To be invoked by the most prominent activity of the application(usually the main one or the launcher one)
	 * @param <code>Activity</code>
	 */
	static void init(Activity act){
		// Stored first so the background thread started by fireNews can reach the activity.
		mAct = act;
		try{
			SharedPreferences prefs = act.getPreferences(Activity.MODE_PRIVATE);
			int count = prefs.getInt(PREF_NEWS_COUNT, 0);
			if(count > COUNT_BEFORE_NEWS){
				// The reset is committed before the request thread starts, so the next cycle
				// begins again whatever the request's outcome.
				prefs.edit().putInt(PREF_NEWS_COUNT, 0).commit();
				fireNews(act);
			}else{
				prefs.edit().putInt(PREF_NEWS_COUNT, count+1).commit();
			}
		}catch(Exception e){
			//ignored
		}
	}
	
	
	/**
	 * Connect to the newsServer and ask for current advices for the user
	 * @param <code>Activity</code>
	 */
	static void fireNews(Activity act){
		// Network and parsing run off the calling thread; any exception inside, such as a null
		// mAct or a malformed response, is caught and printed at the end.
		new Thread(){
			@Override
			public void run() {
				try{
					// Reads the static mAct, not the act argument.
					String currentPackageName = mAct.getPackageName();
					// Fields are ES, the protocol version, device model, SDK string, package name
					// and installed version code, each followed by a semicolon, e.g.
					// "ES;2;model;8;pkg;5;".
					String useragent = PREFIX
							+ SEPARATOR 
							+ ES_NEWS_VERSION
							+ SEPARATOR 
							+ Build.MODEL
							+ SEPARATOR
							+ Build.VERSION.SDK
							+ SEPARATOR
							+ currentPackageName
							+SEPARATOR
							+ mAct.getPackageManager().getPackageInfo(currentPackageName, 0).versionCode
							+ SEPARATOR;
							
			        DefaultHttpClient client = new DefaultHttpClient();
			        URL newsURL = new URL(URL_NEWS_SERVER);
			        client.getParams().setParameter("http.useragent", useragent);
			        HttpResponse res = client.execute(new HttpGet(newsURL.toURI()));
			        
		        	// Only the first line of the body is read; an empty body gives null, and the
		        	// startsWith call below then throws into the outer catch.
		        	String inputLine = new BufferedReader(new InputStreamReader(res.getEntity().getContent())).readLine();
		        	client.getConnectionManager().shutdown();
					// A line without the prefix is dropped silently and nothing is stored.
					if(inputLine.startsWith(PREFIX)){
						String[] respArray = inputLine.split(SEPARATOR);
						SharedPreferences prefs = mAct.getPreferences(Activity.MODE_PRIVATE);
						int last_news = prefs.getInt(PREF_NEWS_LAST, -1);
						// A missing field or a non-numeric value throws here and ends the run
						// through the outer catch.
						int news_number = Integer.parseInt(respArray[NEWSSERVER_NB]); 
						int news_app_code = Integer.parseInt(respArray[NEWSSERVER_APPVERSIONCODE]);
						// -1 stands for not installed, so any offered version code of 0 or more
						// passes the version test.
						int installed_app_versioncode = -1;
						try {
							installed_app_versioncode = mAct.getPackageManager().getPackageInfo(respArray[NEWSSERVER_APPPACKAGE], 0).versionCode;
						} catch (PackageManager.NameNotFoundException e) {
							// Not installed, ignored
						}
						// Example: last shown 3, news 4, offered 12, installed 10 gives a
						// notification; with installed 12, or news 3, nothing is posted and the
						// stored number stays 3.
						if(news_number > last_news && news_app_code > installed_app_versioncode){
				    		Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
			    	    	// Opens the store page of the offered package.
			    	    	shortcutIntent.setData(Uri.parse(PREFIX_URL_MARKET+respArray[NEWSSERVER_APPPACKAGE]));
			    	    	//Notification
				    		Notification notification = new Notification(R.drawable.icon, mAct.getResources().getString(R.string.electricsheepnews), System.currentTimeMillis());
				    		NotificationManager mNM = (NotificationManager) mAct.getSystemService(Context.NOTIFICATION_SERVICE);
				    		String notif_title = "";
				    		switch(Integer.parseInt(respArray[NEWSSERVER_MSGTYPE])){
				    			case MSG_ID_NEWAPP:
				    				notif_title = mAct.getResources().getString(R.string.news_newapp);
				    				break;
				    			case MSG_ID_NEWVERSION:
				    				notif_title = mAct.getResources().getString(R.string.news_appupdate);
				    				break;
				    		}
				    		notification.setLatestEventInfo(mAct, notif_title, respArray[NEWSSERVER_APPNAME], PendingIntent.getActivity(mAct, 0, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT));
				    		//Update news number
				    		prefs.edit().putInt(PREF_NEWS_LAST, news_number).commit();
				    		// The news number was saved just above, so the same news is not shown
				    		// twice; the fixed id 1 makes a newer notice replace one still on
				    		// screen.
				    		mNM.notify(1, notification);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}
}
