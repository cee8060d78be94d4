// Stand-in for the Flurry analytics SDK (no served version has the calls Main makes, and there is
// no server here): each session is written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static boolean reportLocation = true;

	public static void setReportLocation(boolean report) {
		reportLocation = report;
	}

	/**
	 * Only logs; Flurry's SDK opens a session it reports to Flurry.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "onStartSession " + apiKey + " reportLocation=" + reportLocation);
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "onEndSession");
	}
}
