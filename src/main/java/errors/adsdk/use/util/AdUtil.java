package errors.adsdk.use.util;

public final class AdUtil {

	// The ad type in the server's text; AdPrefs' default net type (14) for anything else
	public static int parseAdType(String text) {
		try {
			// Trimming lets " 6\n" parse, and null text throws inside the try and so also gives
			// 14.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 14;
		}
	}
}
