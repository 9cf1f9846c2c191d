/*
 * Close-button listener for SingleBanner; it leaves through the banner host's launchMainActivity.
 */
package errors.cfdxvlhym.use.banner;

import android.view.View;

final class CloseListener implements View.OnClickListener {
    final SingleBanner outer;

    CloseListener(SingleBanner banner) {
        outer = banner;
    }

    public final void onClick(View v) {
        outer.host.launchMainActivity();
    }
}
