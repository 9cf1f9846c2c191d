package errors.cfdxvlhym.use.banner;

import android.os.Handler;
import android.os.Message;

import errors.adsdk.use.StatsReporter;

/**
 * Applies countdown ticks on the handler's looper thread.
 */
final class CountdownHandler extends Handler {
    final RotatingView rotatingView;

    CountdownHandler(RotatingView rotatingView) {
        this.rotatingView = rotatingView;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1: {
            // Only styles 11 and 14 update the badge text on each tick.
            if (rotatingView.style == 11 || rotatingView.style == 14) {
                rotatingView.countView.setCountdownText("" + message.arg1);
            }

            // At zero the timer stops. A closed view suppresses both the auto_num report and the
            // launch.
            if (0 == message.arg1) {
                rotatingView.timer.cancel();

                if (!(rotatingView.isClosed())) {
                    if (rotatingView.currentAd != null) {
                        StatsReporter.reportStat(rotatingView.currentAd.getUrl(),
                                                 "auto_num",
                                                 rotatingView.netAdsType);
                    }

                    rotatingView.host.launchMainActivity();
                }
            }
        }
        default: {
            return;
        }
        }
    }
}
