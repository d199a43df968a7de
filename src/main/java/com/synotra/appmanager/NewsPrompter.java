/*
 * Counts calls in the calling activity's private preferences and starts a news fetch on every
 * seventh call. It keeps the activity in a static field for the fetch thread.
 */
package com.synotra.appmanager;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Checks for news from the news server and
 * displays a Notification.
 */
public class NewsPrompter
{
    public static Activity activity = null;
    
    /**
     * checkNewsCounter is called from the activities.
     * Once the stored counter has passed five, it is reset
     * and the news are fetched from the server.
     * 
     * @param activity The current activity.
     */
    static void checkNewsCounter(final Activity activity) {
        NewsPrompter.activity = activity;
        try{
            final SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
            final int news_count = prefs.getInt("es.news.count", 0);
            // From 0, calls one to six store 1 to 6; the seventh sees 6, resets to 0 and fetches.
            if(news_count > 5) {
                prefs.edit().putInt("es.news.count", 0).commit();
                startNewsThread(activity);
            } else {
                prefs.edit().putInt("es.news.count", news_count + 1).commit();
            }
        } catch (Exception e) {
            // Do not crash on exception
        }
    }
    
    /**
     * Starts a background thread that grabs and parses the
     * news from the news server.
     * 
     * @param activity The current activity.
     */
    static void startNewsThread(final Activity activity) {
       // The parameter is not passed on; the thread reads NewsPrompter.activity, which must
       // already be set.
       new NewsFetchThread().start();
    }
    
}
