/*
 * Receives the once-a-second ticks from CountdownTask on the handler's own thread. It updates the
 * RotatingView badge, and at zero it stops the timer and leaves the ad.
 */
package errors.cfdxvlhym.use.banner;

import android.os.Handler;
import android.os.Message;

import errors.adsdk.use.StatsReporter;

final class CountdownHandler extends Handler {
    final RotatingView outer;

    CountdownHandler(RotatingView rotatingView) {
        outer = rotatingView;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1: {
            // Only styles 11 and 14 show the number; the other styles still count down silently.
            if (outer.style == 11 || outer.style == 14) {
                outer.countView.setCountdownText("" + message.arg1);
            }

            // The timer is cancelled first so no further ticks arrive. If the view is not closed,
            // an auto_num stat is sent for the current ad and the main activity is launched.
            if (0 == message.arg1) {
                outer.timer.cancel();

                if (!(outer.isClosed())) {
                    if (outer.currentAd != null) {
                        StatsReporter.reportStat(outer.currentAd.getUrl(),
                                                 "auto_num",
                                                 outer.netAdsType);
                    }

                    outer.host.launchMainActivity();
                }
            }
        }
        default: {
            return;
        }
        }
    }
}
