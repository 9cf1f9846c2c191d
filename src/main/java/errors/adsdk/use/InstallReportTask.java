/*
 * Sends one background HTTP GET reporting an install of the given package with ad type -1, then on
 * the UI thread clears the stored install package so AdManager.trackInstalledApps stops reporting
 * it on later starts.
 */
package errors.adsdk.use;

import android.content.Context;

import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.adsdk.use.util.AsyncJob;
import errors.adsdk.use.util.HttpUtil;

final class InstallReportTask extends AsyncJob {

	final String packageName;
	final Context context;

	InstallReportTask(String packageName, Context context) {
		this.packageName = packageName;
		this.context = context;
	}

	protected final Object doInBackground(Object[] params) {
		String statsUrl = "http://adconfig.example/promo/statistics?install_package="
				+ this.packageName + "&ad_type=-1";
		HttpUtil.get(statsUrl);
		return null;
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		AdPrefs.getInstance(context).setInstallPackage("");
	}

}
