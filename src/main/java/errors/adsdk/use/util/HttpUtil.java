/*
 * Fetches a URL with a plain GET and returns the whole body decoded as UTF-8, or null on any
 * failure.
 */
package errors.adsdk.use.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {

	// GET; the body as text, or null on any failure
	public static String get(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			// getInputStream throws for error statuses such as 404, so those replies end in the
			// catch and give null.
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			errors.cfdxvlhym.use.util.PathUtil.copyStream(in, out);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
