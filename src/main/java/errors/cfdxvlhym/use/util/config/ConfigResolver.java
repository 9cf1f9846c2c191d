package errors.cfdxvlhym.use.util.config;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the config from the assets and picks the language variant of an asset path.
 */
public final class ConfigResolver {

    // The properties of that asset, empty when it is missing
    public static Properties loadProperties(Context context, String assetPath) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                // The reader decodes UTF-8, whereas Properties.load on a bare InputStream reads
                // ISO-8859-1.
                properties.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing or unreadable asset is logged, and whatever was loaded so far is returned,
            // possibly nothing.
            e.printStackTrace();
        }
        return properties;
    }

    // The value and what it resolves to: "ltconfig/a.png" gives "ltconfig/a_zh.png" under Chinese
    // when the assets hold that file, else the value unchanged
    public static Map.Entry<String, String> resolve(Context context, String value) {
        String resolved = value;
        int dot = value.lastIndexOf('.');
        // A dot before the last slash is no extension, so "dir.v/file" stays unchanged.
        if (dot > value.lastIndexOf('/')) {
            // Only the language is used, so zh_CN and zh_TW both look for "_zh".
            String language = context.getResources().getConfiguration().locale.getLanguage();
            String variant = value.substring(0, dot) + "_" + language + value.substring(dot);
            try {
                // Opening proves the asset exists, and the stream is closed at once.
                context.getAssets().open(variant).close();
                resolved = variant;
            } catch (Exception e) {
                // no variant for this language
            }
        }
        // The key keeps the original path so the shown variant can be mapped back to it.
        return new AbstractMap.SimpleEntry<String, String>(value, resolved);
    }
}
