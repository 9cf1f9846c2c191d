/*
 * Holds the game id read once from the ltconfig/ltpromt.txt asset; the first context passed builds
 * the lazily made singleton, and later contexts are ignored.
 */
package errors.ads.use.util.info;

import android.content.Context;

import errors.cfdxvlhym.use.util.config.ConfigResolver;

public final class AppInfo {

    private static AppInfo instance = null;
    private String gameId = "";

    public static AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo(context);
        }
        return instance;
    }

    private AppInfo(Context context) {
        // A missing asset or key leaves the id empty.
        gameId = ConfigResolver.loadProperties(context, "ltconfig/ltpromt.txt").getProperty("game_id", "");
    }

    public final String getGameId() {
        return gameId;
    }
}
