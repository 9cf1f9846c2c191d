/*
 * Launch screen that initializes the app, loads cached ads and then either shows an ad view or
 * goes straight to the host app's main activity. On the first start the choice comes from the
 * config's first-ad type; on later starts it comes from the isShow, showType and net ad type
 * values stored by AdLoadTask. When no view is produced, or the back key is pressed,
 * launchMainActivity runs and finishes this screen through the static instance.
 */
package errors.adsdk.use;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.adsdk.use.util.init.AppInit;

public class LaunchActivity extends Activity {

	/**
	 * Static so AdManager can finish this screen through finishLaunch; set in onCreate.
	 */
	private static LaunchActivity instance = null;
	private AdManager adManager = null;

	public static void finishLaunch() {
		if (instance != null) {
			instance.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		AppInit.init(getApplicationContext());

		adManager = AdManager.getInstance(instance);

		adManager.loadAds();

		AdPrefs prefs = AdPrefs.getInstance(this);

		// The flag is cleared at once, so the first-start branch runs only once unless preferences
		// are cleared, even if its ad view fails.
		boolean first = prefs.getPrefs().getBoolean("isFirstStart",
				true);
		if (first) {
			prefs.getPrefs().edit().putBoolean("isFirstStart", false)
					.commit();
		}

		if (first) {
			switch (adManager.getConfig().getFirstAdType()) {
			case 2:
				adManager.getConfig().setAdType(14);
				View view = adManager.createView();
				if (view != null) {
					setContentView(view);
				} else {
					adManager.launchMainActivity();
				}
				break;
			case 3:
				adManager.getConfig().setAdType(0);
				view = adManager.createView();
				if (view != null) {
					setContentView(view);
				} else {
					adManager.launchMainActivity();
				}
				break;
			default:
				adManager.launchMainActivity();
				break;
			}
		} else {
			String isShow = prefs.getPrefs().getString("isShow", "0");
			// "0", also the default, means show an ad; any other value goes straight to the main
			// activity.
			if (isShow.equals("0")) {
				int adType = 0;
				// Net type 6 with showType "1" parses "11" into adType 11; type 0 keeps 0; any
				// other type uses 14.
				switch (prefs.getNetAdsType()) {
				case 6:
					adType = Integer.parseInt("1"
							+ prefs.getPrefs().getString("showType", "1"));
					break;
				case 0:
					break;

				default:
					adType = 14;
					break;
				}
				adManager.getConfig().setAdType(adType);
				View view = adManager.createView();
				if (view != null) {
					setContentView(view);
				} else {
					adManager.launchMainActivity();
				}
			} else {
				adManager.launchMainActivity();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println(3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back leaves the ad screen for the main activity and consumes the key.
		case KeyEvent.KEYCODE_BACK:
			adManager.launchMainActivity();
			handled = true;
			break;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards visibility so a rotating ad view is marked closed while this screen is paused.
		adManager.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adManager.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}
}
