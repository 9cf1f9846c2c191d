/*
 * Holds one ad image's source URL and related strings, and maps that URL to a cache file in the
 * host's picture directory, named after the URL's last path segment. download() fills that file
 * through an ImageDownloadTask off the UI thread, and loadDrawable() and isCached() read it back
 * later. In the MODE_SECOND type, loadDrawable() asks the host's loader by URL instead of reading
 * the file. Equality compares toString() output, which joins the class name and the four strings.
 */
package errors.cfdxvlhym.use.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;

import errors.adsdk.use.AdMode;
import errors.adsdk.use.AdManager;

import java.io.File;

public final class AdImage {
	//远程服务器提供的内容图片下载地址
	String url = "";
	//google地址
	private String googleUrl = "";
	//连接对应的网络路径
	private String absUrl = "";
	//图片本地化后的名称
	private String localName = "";
	// 图片缓存目录
	AdManager host = null;
	private int type = AdMode.MODE_SECOND;

	public AdImage(AdManager host) {
		this.host = host;
	}

	public AdImage(String s, AdManager host) {
		// The whole string must match: an "icon" part, then ",googleUrl" and ",absUrl=" parts;
		// anything else is rejected before any field is set.
		if (!s.matches("icon.*" + ",googleUrl.*" + ",absUrl=.*")) {
			throw new IllegalArgumentException("err_format!");
		}
		this.host = host;
		String[] parts = s.split(",");
		url = parts[0].substring(parts[0].indexOf("=") + 1);
		googleUrl = parts[1].substring(parts[1].indexOf("=") + 1);
		// localName is the text after the last "=" in the second part, so "googleUrl=g" gives "g"
		// for both fields, while "googleUrl=p?id=q" gives googleUrl "p?id=q" and localName "q".
		localName = parts[1].substring(parts[1].lastIndexOf("=") + 1);
		absUrl = parts[2].substring(parts[2].indexOf("=") + 1);
	}

	public AdImage(String url, String googleUrl, String absUrl, int type, AdManager host) {
		this.url = url;
		this.googleUrl = googleUrl;
		this.absUrl = absUrl;
		this.type = type;
		this.host = host;
	}

	public final void setType(int type) {
		this.type = type;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	/**
	 * True only for a non-empty url whose cache file exists and still loads; in file mode, a file
	 * that fails to decode is deleted as a side effect.
	 */
	public final boolean isCached() {
		boolean cached = false;
		if (url.equals("")) {
			cached = false;
		} else {
			File f = new File(this.host.getPicDir() + this.getFileName());
			if (!f.exists()) {
				cached = false;
			} else {
				Drawable d = loadDrawable();
				cached = d != null;
			}
		}
		return cached;
	}

	public final Drawable loadDrawable() {
		Drawable d = null;
		// In MODE_SECOND the drawable comes from the host loader keyed by url, and the cache file
		// is not read.
		if (this.type == AdMode.MODE_SECOND) {
			d = this.host.getLoader().getDrawable(this.url);
		} else {
			File f = new File(this.host.getPicDir() + this.getFileName());
			if (!f.exists()) {
				StringBuilder sb = new StringBuilder();
				sb.append("getDrawable4icon() - ").append(f.getAbsolutePath())
						.append(" not exist!");
			} else {
				Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath(), null);
				if (null != b)
					d = new BitmapDrawable(b);
				else {
					// Deleting an undecodable file lets the next download() fetch it again,
					// because ImageDownloadTask skips files that already exist.
					f.delete();
				}
			}

		}
		return d;
	}

	public final void setGoogleUrl(String googleUrl) {
		this.googleUrl = googleUrl;
	}

	public final void download() {
		// 区分3.0以上执行方式
		ImageDownloadTask task = new ImageDownloadTask(this);
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool lets
		// several image downloads run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	public final void setAbsUrl(String absUrl) {
		this.absUrl = absUrl;
	}

	public final String getFileName() {
		// Everything after the last "/" is kept and lowercased: "h/a/Banner.PNG" gives
		// "banner.png", and a query string such as "x.png?v=2" stays in the name.
		return url.substring(url.lastIndexOf("/") + 1, url.length()).toLowerCase();
	}

	public final void setLocalName(String localName) {
		this.localName = localName;
	}

	public final String getUrl() {
		return this.url;
	}

	@Override
	public final boolean equals(Object o) {
		return toString().equals(o.toString());
	}

	public final String getGoogleUrl() {
		return googleUrl;
	}

	public final String getAbsUrl() { return absUrl; }

	public final String getLocalName() {
		return localName;
	}

	public final AdManager getHost() {
		return this.host;
	}
	public final int getType() {
		return this.type;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getName())
				.append(url)
				.append(googleUrl)
				.append(absUrl)
				.append(localName);
		return sb.toString();
	}
}
