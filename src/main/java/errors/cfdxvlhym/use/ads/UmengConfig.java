/*
 * Reads an app id and an on/off flag from the properties of the PromtConfig singleton, creating
 * that singleton if needed. If getting it throws, the exception is printed and the fields keep ""
 * and false. The values are exposed only through toString().
 */
package errors.cfdxvlhym.use.ads;

import android.content.Context;

import errors.adsdk.use.AdManager;

import java.util.Properties;

public final class UmengConfig {
    private String appId = "";
    private boolean isOpen = false;

    public UmengConfig(Context context, AdManager host) {
        Properties properties;
        try {
            PromtConfig config = PromtConfig.getInstance(context, host);
            properties = config.getProperties();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        appId = properties.getProperty("umeng_appid", "");
        // Boolean.valueOf is true only for "true", ignoring case; any other text, including a
        // typo, gives false.
        isOpen = Boolean.valueOf(properties.getProperty("open", "false"));

        StringBuilder sb = new StringBuilder();
        sb.append("umengConfing create : ").append(toString());
    }

    @Override
    public final String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append(super.getClass().getName())
                .append("@[appid=")
                .append(appId)
                .append(",isOpen=")
                .append(isOpen)
                .append("]");
        return sb.toString();
    }
}
