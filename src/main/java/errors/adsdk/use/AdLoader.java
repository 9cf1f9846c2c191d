package errors.adsdk.use;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import errors.adsdk.use.util.HttpUtil;
import errors.cfdxvlhym.use.ads.AdImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the ad list from the ad server, turns it into AdImages and reads the config's pictures
 * from the assets.
 */
public final class AdLoader {

	/**
	 * The first call's context and manager stick, and later arguments are ignored.
	 */
	private static AdLoader instance = null;
	private Context context = null;
	AdManager manager = null;

	public static AdLoader getInstance(Context context, AdManager manager) {
		if (instance == null) {
			instance = new AdLoader(context, manager);
		}
		return instance;
	}

	private AdLoader(Context context, AdManager manager) {
		this.context = context;
		this.manager = manager;
	}

	// The server's answer, or null when there is none or it isn't JSON
	final JSONObject fetchConfig() {
		String body = HttpUtil.get(manager.getConfig().getAdUrl());
		if (body == null) {
			return null;
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			return null;
		}
	}

	// One AdImage per entry of the answer's "ads", read from the pic dir once downloaded
	final List parseAds(JSONObject json) {
		// A missing or empty "ads" gives null, not an empty list, so callers treat both cases as
		// no ads.
		JSONArray array = json == null ? null : json.optJSONArray("ads");
		if (array == null || array.length() == 0) {
			return null;
		}
		List ads = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject entry = array.optJSONObject(i);
			AdImage image = new AdImage(manager);
			image.setUrl(entry.optString("url", ""));
			image.setGoogleUrl(entry.optString("googleUrl", ""));
			image.setAbsUrl(entry.optString("absUrl", ""));
			image.setLocalName(entry.optString("localName", ""));
			// Every ad from the server gets MODE_FIRST, whatever the answer holds.
			image.setType(AdMode.MODE_FIRST);
			ads.add(image);
		}
		return ads;
	}

	// The stored answer's ads; none for the style that shows no ad (-1)
	public final List parseCachedAds(String json, int adType) {
		// Blank text also gives null, and adType matters only when it is -1.
		if (adType == -1 || json == null || json.length() == 0) {
			return null;
		}
		try {
			return parseAds(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public final void updateAds() {
		// This runs on the shared pool, so it isn't queued behind serial AsyncTasks.
		new AdLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The url is read as an asset path, the same as load.
	 */
	public final Drawable getDrawable(String url) {
		return load(url);
	}

	// The picture at that asset path, null when it is missing
	public final Drawable load(String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				// The result is also null when the stream doesn't decode as a picture.
				return Drawable.createFromStream(in, path);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
