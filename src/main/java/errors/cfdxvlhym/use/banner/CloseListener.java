package errors.cfdxvlhym.use.banner;

import android.view.View;

/**
 * Closing the banner opens the main activity and reports no stat.
 */
final class CloseListener implements View.OnClickListener {
    final SingleBanner outer;

    CloseListener(SingleBanner paramSingleBanner) {
        outer = paramSingleBanner;
    }

    public final void onClick(View pView) {
        outer.host.launchMainActivity();
    }
}
