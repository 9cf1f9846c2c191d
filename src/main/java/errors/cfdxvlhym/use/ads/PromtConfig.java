/*
 * Singleton that loads "ltconfig/ltpromt.txt" through ConfigResolver and turns it into ad
 * settings: four regular AdImage entries, up to four full-screen ones, two ad types, two server
 * URLs built from the "url" property, and a root directory. The first getInstance call builds
 * everything with its Context and AdManager. Later calls return the same object and ignore their
 * arguments. Values changed by ConfigResolver are recorded so that lookupReplacement can map a
 * resolved value back to the text in the file.
 */
package errors.cfdxvlhym.use.ads;

import android.content.Context;
import android.text.TextUtils;

import errors.adsdk.use.AdManager;
import errors.cfdxvlhym.use.util.config.ConfigResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 推广列表<br />
 */
public final class PromtConfig {
	private static PromtConfig instance = null;

	/**
	 * Maps each resolved value to its original text, only where resolving changed it.
	 */
	private Map replacements = new HashMap();
	// 游戏列表图
	private String gamePic = "";
	private String mainActivity = "";
	// 广告数据
	private List adItems;
	// 全屏广告数据
	private List fullAdItems;
	private int adType = 0;
	private int firstAdType = 1;
	private AdManager host = null;
	private Properties properties = null;
	private String adUrl = "";
	private String clickStatsUrl = "";
	private String rootDir = "download";

	// 返回单例
	public static PromtConfig getInstance(Context context, AdManager host) {
		if (instance == null) {
			instance = new PromtConfig(context, host);
		}
		return instance;
	}

	private PromtConfig(Context context, AdManager host) {
		this.properties = this.properties != null ? this.properties : ConfigResolver.loadProperties(context, "ltconfig/ltpromt.txt");
		this.host = host;
		this.gamePic = this.properties.getProperty("game_pic", "");
		this.gamePic = ConfigResolver.resolve(context, this.gamePic).getValue();
		this.mainActivity = this.properties.getProperty("main_activity", "");
		this.adItems = new ArrayList();
		this.fullAdItems = new ArrayList();
		// loadAds needs properties, host and both lists set first, so it must run after them.
		this.loadAds(context);
		// Integer.valueOf throws NumberFormatException for a non-numeric ad_type or first_ad_type,
		// which fails the whole construction.
		this.adType = Integer.valueOf(this.properties.getProperty("ad_type", "0"));
		this.firstAdType = Integer.valueOf(this.properties.getProperty("first_ad_type", "1"));
		this.adUrl = "http://adconfig." + this.properties.getProperty("url", "") + "/adsvendor/ad?json&group=8";
		this.clickStatsUrl = "http://adconfig." + this.properties.getProperty("url", "") + "/adsclick/click2_stats";
		this.rootDir = this.properties.getProperty("rootdir", "download");

		StringBuilder sb = new StringBuilder();
		sb.append("PromtConfig create : ").append(toString());
	}

	// 解析首项的值并替换，记录解析后到原值的对应关系
	private String resolveProperty(Context context, String propertyName) {
		String value = this.properties.getProperty(propertyName);
		if (value == null) {
			value = "";
		} else {
			String[] parts = value.split(",");
			String original = parts[0].substring(parts[0].indexOf("=") + 1);
			String resolved = ConfigResolver.resolve(context, original).getValue();
			if (!resolved.equals(original)) {
				this.replacements.put(resolved, original);
			}
			value = value.replace(original, resolved);
		}
		return value;
	}
	// 初始化普通、全屏广告数据
	private void loadAds(Context context) {
		// The four regular entries are added unconditionally, so a missing or malformed show_adN
		// makes AdImage throw IllegalArgumentException and construction fails.
		this.adItems.add(new AdImage(this.resolveProperty(context, "show_ad1"), this.host));
		this.adItems.add(new AdImage(this.resolveProperty(context, "show_ad2"), this.host));
		this.adItems.add(new AdImage(this.resolveProperty(context, "show_ad3"), this.host));
		this.adItems.add(new AdImage(this.resolveProperty(context, "show_ad4"), this.host));

		String[] propertyNames = {"show_ad_full1", "show_ad_full2", "show_ad_full3", "show_ad_full4"};
		String propertyValue = "";
		int i = 0;
		while (i < 4) {
			propertyValue = this.resolveProperty(context, propertyNames[i]);
			// Missing full-screen properties are skipped, so this list holds zero to four items,
			// in property order.
			if (propertyValue != null && !"".equals(propertyValue)) {
				this.fullAdItems.add(new AdImage(propertyValue, this.host));
			}
			++i;
		}
	}

	public final String getGamePic() {
		return this.gamePic;
	}

	public final String lookupReplacement(String value) {
		String replacement = (String) this.replacements.get(value);
		// Returns the argument unchanged when it has no recorded original or that original is
		// empty.
		return TextUtils.isEmpty(replacement) ? value : replacement;
	}

	public final void setAdType(int adType) {
		this.adType = adType;
	}

	public final String getMainActivity() {
		return this.mainActivity;
	}

	public final List getFullAdItems() {
		return this.fullAdItems;
	}

	public final List getAdItems() {
		return this.adItems;
	}

	public final int getAdType() {
		return this.adType;
	}

	public final int getFirstAdType() {
		return this.firstAdType;
	}

	public final Properties getProperties() {
		return this.properties;
	}

	public final String getAdUrl() {
		return this.adUrl;
	}

	public final String getClickStatsUrl() {
		return this.clickStatsUrl;
	}

	public final String getRootDir() {
		return this.rootDir;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getClass().getName()).append(this.gamePic).append(this.mainActivity).append(this.adType)
				.append(this.adItems);
		return sb.toString();
	}
}
