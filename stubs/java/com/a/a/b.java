package com.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK that the activities call in onStart and onStop (the SDK is not
 * served). Each call is written to the log under the tag "Analytics".
 */
public final class b {

	static final String TAG = "Analytics";

	/** Starts a session. */
	public static void a(final Context context, final String key) {
		Log.i(TAG, "start session " + key + " for " + context.getClass().getSimpleName());
	}

	/** Logs an event. */
	public static void a(final String event) {
		Log.i(TAG, "event " + event);
	}

	/** Ends the session. */
	public static void a(final Context context) {
		Log.i(TAG, "end session for " + context.getClass().getSimpleName());
	}
}
