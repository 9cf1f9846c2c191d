/*
 * Tap listener on RotatingView's countdown badge. It reports a hand_num stat for the current ad
 * when one is set, then launches the main activity; CountdownHandler sends auto_num at time-out
 * instead.
 */
package errors.cfdxvlhym.use.banner;

import android.view.View;

import errors.adsdk.use.StatsReporter;

final class ManualClickListener implements View.OnClickListener {
    final RotatingView outer;

    ManualClickListener(RotatingView rotatingView) {
        outer = rotatingView;
    }

    public final void onClick(View v) {
        if (outer.currentAd != null) {
            StatsReporter.reportStat(outer.currentAd.getUrl(),
                                     "hand_num", outer.netAdsType);
        }

        outer.host.launchMainActivity();
    }
}
