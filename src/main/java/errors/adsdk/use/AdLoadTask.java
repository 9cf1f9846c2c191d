/*
 * Fetches the ad configuration through the loader on a background thread, then on the UI thread
 * parses it into ad images, downloads each image not yet cached, and saves the raw JSON, the
 * parsed ad type and the display flags into the manager's shared preferences. A null parse result
 * skips every preference write, so the previously stored configuration stays in place for
 * AdManager.loadAds.
 */
package errors.adsdk.use;

import android.os.AsyncTask;

import errors.cfdxvlhym.use.ads.AdImage;
import errors.adsdk.use.util.AdUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class AdLoadTask extends AsyncTask {

	final AdLoader loader;

	AdLoadTask(AdLoader loader) {
		this.loader = loader;
	}

	protected final Object doInBackground(Object[] params) {
		return loader.fetchConfig();
	}

	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		super.onPostExecute(json);
		try {
			List ads = loader.parseAds(json);
			if (ads != null) {
				Iterator iterator = ads.iterator();
				AdImage image = null;
				for (; iterator.hasNext();) {
					image = (AdImage) iterator.next();
					if (!image.isCached()) {
						image.download();
					}
				}
				// The writes are committed one after another, so a missing ad_type makes getString
				// throw after net_ads_json is already saved, and the catch drops the remaining
				// writes.
				AdManager manager = loader.manager;
				manager
						.getPrefs()
						.getPrefs()
						.edit()
						.putString("net_ads_json", json.toString())
						.commit();

				manager
						.getPrefs()
						.getPrefs()
						.edit()
						.putInt("net_ads_type", AdUtil
								.parseAdType(json.getString("ad_type")))
						.commit();
				// isShow defaults to "0" and showType to "1" when the JSON lacks them;
				// LaunchActivity reads both keys on later starts.
				manager.getPrefs().getPrefs().edit()
						.putString("isShow", json.optString("isShow", "0"))
						.putString("showType", json.optString("showType", "1"))
						.commit();
				new StringBuilder("从网络下载到ct:").append(ads.toString()).append("adType:")
						.append(json.getString("ad_type"));
			} else {
				new StringBuilder("更新数据失败，：").append(json.toString());
			}
		} catch (Exception e) {

		}
	}

}
