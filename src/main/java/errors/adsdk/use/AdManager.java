/*
 * Process-wide singleton that owns the ad subsystem's shared state: config, preferences, loader, a
 * single-thread executor, the picture directory and the current ad view. LaunchActivity drives it:
 * loadAds restores cached ads from preferences, createView builds a view for the configured ad
 * type, pause and resume forward visibility to a rotating view, and launchMainActivity starts the
 * host app's main activity and finishes the launch screen. If setup fails in the constructor, it
 * falls back to launchMainActivity.
 */
package errors.adsdk.use;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import errors.cfdxvlhym.use.ads.AdImage;
import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.cfdxvlhym.use.ads.PromtConfig;
import errors.cfdxvlhym.use.ads.UmengConfig;
import errors.cfdxvlhym.use.banner.AdStyleFactory;
import errors.cfdxvlhym.use.banner.RotatingView;
import errors.cfdxvlhym.use.banner.ViewProvider;
import errors.adsdk.use.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdManager implements AdHost {

	/**
	 * Created on the first getInstance call and reused afterwards; later calls ignore their
	 * context argument.
	 */
	private static AdManager instance = null;
	private boolean launched = false;
	private boolean enabled = false;
	/**
	 * Filled by loadAds from cached JSON; getAds turns an empty list into null.
	 */
	List ads = null;
	private Context context = null;
	private UmengConfig umengConfig = null;
	private PromtConfig config = null;
	private AdPrefs prefs = null;
	private AdLoader loader = null;
	private ExecutorService executor = null;
	private String picDir = "";
	private AdStyleFactory factory = null;
	private ViewProvider adView = null;

	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	/**
	 * Throws on a null context; if any later setup step throws, it calls launchMainActivity and
	 * returns before the loader is created, so loader stays null and updateAds is skipped; if the
	 * failure comes before context is assigned, building the intent fails too and only the launch
	 * screen is finished.
	 */
	private AdManager(Context context) {
		appContext = context;
		if (appContext == null) {
			throw new IllegalArgumentException("err_param");
		}
		try {
			config = PromtConfig.getInstance(appContext, this);
			picDir = PathUtil.getDir(appContext, config.getRootDir() + "/Pic");
			File file = new File(picDir);
			if (!file.exists()) {
				new StringBuilder("create ").append(file.getPath());
				file.mkdirs();
			}
			this.context = appContext;
			executor = Executors.newSingleThreadExecutor();
			factory = AdStyleFactory.getInstance(this);
			umengConfig = new UmengConfig(appContext, this);
			prefs = AdPrefs.getInstance(appContext);
		} catch (Exception e) {
			e.printStackTrace();
			launchMainActivity();
			return;
		}
		// The loader receives this manager, which AdLoadTask later reads as loader.manager to
		// reach the preferences.
		loader = AdLoader.getInstance(appContext, this);
	}

	/**
	 * Holds the constructor argument; the context field is copied from it partway through setup.
	 */
	private Context appContext;

	/**
	 * Only a RotatingView reacts: true marks it closed, false reopens it.
	 */
	private void notifyVisibility(boolean paused) {
		if (adView != null && adView instanceof RotatingView) {
			((RotatingView) adView).setClosed(paused);
		}
	}

	/**
	 * Reports an install only when the stored package name is non-empty and matches an installed
	 * non-system app; InstallReportTask clears the stored name when it finishes. Example: stored
	 * "com.a", installed as a user app, gives one reportInstall call.
	 */
	private void trackInstalledApps() {
		String packageName = prefs.getInstallPackage();
		if (!packageName.equals("")) {
			List<String> names = new ArrayList<String>();
			List<PackageInfo> list = context.getPackageManager()
					.getInstalledPackages(0);
			for (PackageInfo pack : list) {
				ApplicationInfo applicationInfo = pack.applicationInfo;
				if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					names.add(pack.packageName);
				}
			}

			for (String name : names) {
				if (packageName.equals(name)) {
					StatsReporter.reportInstall(context, packageName);
				}
			}
		}
	}

	/**
	 * Replaces adView on each call, so pause and resume reach only the latest view; the style
	 * comes from the config's current ad type, which LaunchActivity sets just before calling.
	 */
	public final View createView() {
		adView = factory.createStyle(config.getAdType());
		return adView.createView(context);
	}

	public final void setEnabled(boolean flag) {
		enabled = flag;
	}

	/**
	 * Refreshes ads through the loader when it exists, then starts the configured main activity in
	 * a new task; LaunchActivity is finished whether or not the start succeeds.
	 */
	public final void launchMainActivity() {
		if (loader != null) {
			loader.updateAds();
		}
		try {
			launched = true;
			Intent intent = new Intent();
			intent.setClassName(context, config.getMainActivity());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			LaunchActivity.finishLaunch();
		} catch (Exception e) {
			e.printStackTrace();
			LaunchActivity.finishLaunch();
		}
	}

	/**
	 * An empty list is normalised to null and stored, so callers need only a null check.
	 */
	public final List getAds() {
		if (ads != null && ads.size() == 0)
        {
            ads = null;
        }
        return ads;
	}

	/**
	 * The config's ad type is overwritten with the cached net type only when at least one ad
	 * parsed.
	 */
	public final void loadAds() {
		ads = loader.parseCachedAds(prefs.getPrefs().getString("net_ads_json", ""), prefs.getNetAdsType());
		
		if(ads!=null&&ads.size()>0)
			config.setAdType(prefs.getNetAdsType());
		
		// picNames joins each local name followed by a comma, e.g. "a.png,b.png,"; when it differs
		// from the stored string, the four picture counters reset to zero, tying the counts to one
		// set of images.
		String picNames = "";
		if (ads != null) {
			Iterator iterator = ads.iterator();
			while (iterator.hasNext()) {
				AdImage image = (AdImage) iterator.next();
				picNames += image.getLocalName() + ",";
			}
			String oldNames = prefs.getPrefs().getString("picNames", "");
			if (!picNames.equals(oldNames)) {
				prefs.getPrefs().edit().putString("picNames", picNames).commit();
				prefs.setPicNums(new int[] { 0, 0, 0, 0 });
			}

		}
		// Runs whether or not any ads were loaded.
		trackInstalledApps();
	}

	/**
	 * Clears launched, reopens a rotating view and restarts its countdown.
	 */
	public final void resume() {
		launched = false;
		notifyVisibility(false);
		if (adView instanceof RotatingView) {
			((RotatingView) adView).startCountdown();
		}
	}

	public final void pause() {
		notifyVisibility(true);
	}
	
	public final PromtConfig getConfig() {
		return config;
	}

	public final AdPrefs getPrefs() {
		return prefs;
	}
	
	public final AdLoader getLoader() {
		return loader;
	}

	public final String getPicDir() {
		return picDir;
	}

	public final ExecutorService getExecutor() {
		return executor;
	}

	public final Context getContext() {
		return context;
	}

	public final boolean isEnabled() {
		return enabled;
	}

}
