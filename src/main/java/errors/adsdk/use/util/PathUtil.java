package errors.adsdk.use.util;

import android.content.Context;

import java.io.File;

public final class PathUtil {

	// The folder under the app's files dir, ending in "/" so file names can be appended
	public static String getDir(Context context, String name) {
		// This only builds the path and does not create the folder.
		return new File(context.getFilesDir(), name).getAbsolutePath() + "/";
	}
}
