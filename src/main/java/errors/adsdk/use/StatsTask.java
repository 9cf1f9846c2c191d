/*
 * Sends one background HTTP GET recording a statistic: the URI-encoded ad URL, a caller-given key
 * set to 1, and the ad type. Any throwable from the request is printed and swallowed, so the task
 * returns null either way.
 */
package errors.adsdk.use;

import android.net.Uri;
import android.os.AsyncTask;

import errors.adsdk.use.util.HttpUtil;

final class StatsTask extends AsyncTask {

	final String url;
	final String key;
	final String adType;

	StatsTask(String url, String key, String adType) {
		this.url = url;
		this.key = key;
		this.adType = adType;
	}

	protected final Object doInBackground(Object[] params) {
		String statsUrl = "http://adconfig.example/promo/statistics?url="
				+ Uri.encode(this.url) + "&" + this.key + "=1&ad_type=" + this.adType;
		try {
			HttpUtil.get(statsUrl);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

}
