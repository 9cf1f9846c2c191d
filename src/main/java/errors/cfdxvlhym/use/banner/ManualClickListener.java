package errors.cfdxvlhym.use.banner;

import android.view.View;

import errors.adsdk.use.StatsReporter;

/**
 * Manual skip through the countdown badge.
 */
final class ManualClickListener implements View.OnClickListener {
    final RotatingView rotatingView;

    ManualClickListener(RotatingView rotatingView) {
        this.rotatingView = rotatingView;
    }

    public final void onClick(View v) {
        // hand_num is reported only when an ad is showing. The main activity opens in every case.
        if (rotatingView.currentAd != null) {
            StatsReporter.reportStat(rotatingView.currentAd.getUrl(),
                                     "hand_num", rotatingView.netAdsType);
        }

        rotatingView.host.launchMainActivity();
    }
}
