/*
 * Starts background reporting tasks for installs and ad statistics. On Honeycomb and later it uses
 * the thread-pool executor, so reports can run in parallel instead of queuing on the default
 * serial executor.
 */
package errors.adsdk.use;

import android.content.Context;
import android.os.AsyncTask;

import errors.adsdk.use.util.AsyncJob;

public final class StatsReporter {
	
	public static void reportInstall(Context context, String packageName) {
		AsyncJob task = new InstallReportTask(packageName, context);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * The key is sent as a flag set to 1 next to the URL and ad type.
	 */
	public static void reportStat(String url, String key, String adType) {
		AsyncTask task = new StatsTask(url, key, adType);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
