/*
 * Downloads one line from a news server on a background thread. If that line announces news not
 * yet shown, about an app that is missing or older than advertised, it posts a notification that
 * opens the market details page for that app. It needs NewsPrompter.activity to be set already,
 * and uses it for the package manager, preferences, resources and notification service. The line
 * is split on ';', and the last notified id is kept in preferences.
 */
package com.synotra.appmanager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class NewsFetchThread extends Thread {
    
    public void run() {
        try {
            // Get our package name
            String packageName = NewsPrompter.activity.getPackageName();

            // Configure our user agent string
            final String userAgent = "ES;2;" + Build.MODEL + ";" + Build.VERSION.SDK + ";" + packageName + ";" +
                    NewsPrompter.activity.getPackageManager().getPackageInfo(packageName, 0).versionCode + ";" ;
            
            // Create an http client and a get request to the news server
            final DefaultHttpClient httpClient = new DefaultHttpClient();
            final URL url = new URL("http://news-server.example/news");
            // The user agent carries the device model, SDK, this package and its version code,
            // ending in ';'.
            httpClient.getParams().setParameter("http.useragent", userAgent);

            final HttpResponse response = httpClient.execute(new HttpGet(url.toURI()));
            final BufferedReader in = new BufferedReader(
            new InputStreamReader(response.getEntity().getContent())
            );

            // Read from the response stream
            String line = in.readLine();
            // Only the first line is used, so the connection is shut down right after reading it.
            httpClient.getConnectionManager().shutdown();
            // A line without the leading "ES" marker is ignored and nothing is shown.
            if(line.startsWith("ES")) {
                final String elements[] = line.split(";");
                final SharedPreferences prefs = NewsPrompter.activity.getPreferences(Activity.MODE_PRIVATE);
                // With no stored id, the default -1 lets any news id of 0 or more through.
                final int lastNewsId = prefs.getInt("es.news.last", -1);

                // Element 1 holds the news id
                final int newsId = Integer.parseInt(elements[1]);
                
                // Element 6 holds the advertised version code
                final int minVersionCode = Integer.parseInt(elements[6]);
                
                // Version code of eventually installed app
                int appVersionCode = -1;
                
                // Check installed application version code
                try {
                    // If the advertised package is not installed, the exception is swallowed and
                    // appVersionCode stays -1, so any advertised code of 0 or more counts as
                    // newer.
                    appVersionCode = NewsPrompter.activity
                    .getPackageManager().getPackageInfo(elements[5], 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {}

                // Both must hold: with a stored id of 4, news id 5 and advertised code 12, an
                // installed code of 10 notifies while an installed 12 does not.
                if(newsId > lastNewsId && minVersionCode > appVersionCode) {
                    
                    final Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + elements[5]));
                    
                    final String title = NewsPrompter.activity.getResources().getString(R.string.electricsheepnews);
                    final Notification notification = new Notification(R.drawable.icon,title,System.currentTimeMillis());
                    final NotificationManager nm = (NotificationManager)NewsPrompter.activity
                    .getSystemService(Activity.NOTIFICATION_SERVICE);
                    // Any news type other than 0 or 1 leaves this text empty.
                    String shorttext = "";

                    // Element 2 holds the news type
                    int newsType = Integer.parseInt(elements[2]);
                    switch(newsType) {
                        case 0:
                            shorttext = NewsPrompter.activity.getResources().getString(R.string.news_newapp);
                            break;
                        case 1:
                            shorttext = NewsPrompter.activity.getResources().getString(R.string.news_appupdate);
                            break;
                    }

                    // Fill in the notification and store the last news id in shared preferences
                    notification.setLatestEventInfo(NewsPrompter.activity, shorttext,
                            elements[4], PendingIntent.getActivity(NewsPrompter.activity, 0,i,PendingIntent.FLAG_UPDATE_CURRENT));
                    // The id is committed before notifying; notify uses the fixed id 1, so a newer
                    // notice replaces one still showing.
                    prefs.edit().putInt("es.news.last", newsId).commit();
                    
                    // Send the notification
                    nm.notify(1,  notification);
                }
            }

        } catch (Exception exc) {
            // Any failure, from network errors to missing or non-numeric fields, ends the thread
            // after logging and shows nothing.
            exc.printStackTrace();
        }
    }
}
