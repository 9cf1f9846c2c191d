package errors.cfdxvlhym.use.banner;

import android.view.View;

import errors.adsdk.use.StatsReporter;

/**
 * Manual skip through the countdown badge.
 */
final class ManualClickListener implements View.OnClickListener {
    final RotatingView outer;

    ManualClickListener(RotatingView paramRotatingView) {
        outer = paramRotatingView;
    }

    public final void onClick(View v) {
        // hand_num is reported only when an ad is showing. The main activity opens in every case.
        if (outer.currentAd != null) {
            StatsReporter.reportStat(outer.currentAd.getUrl(),
                                     "hand_num", outer.countText);
        }

        outer.host.launchMainActivity();
    }
}
