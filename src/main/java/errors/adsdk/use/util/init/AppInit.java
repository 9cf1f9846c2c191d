package errors.adsdk.use.util.init;

import android.content.Context;

import errors.cfdxvlhym.use.ads.AdPrefs;

public final class AppInit {

	// AdPrefs keeps the first context it gets: give it the application's, never an activity
	public static void init(Context context) {
		// The returned instance is dropped, because the call only fixes the singleton's context.
		AdPrefs.getInstance(context.getApplicationContext());
	}
}
