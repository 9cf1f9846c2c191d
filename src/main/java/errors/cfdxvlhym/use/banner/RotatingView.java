/*
 * Shows one full-screen ad button with a countdown badge. Between calls it rotates the ad shown,
 * using a slot index and per-slot show counters kept in AdPrefs. createView builds the layout and
 * calls refresh to pick and bind the ad. startCountdown then runs a Timer whose CountdownTask
 * ticks each second into CountdownHandler, which updates the badge and leaves the ad at zero.
 * Fields with package access are shared with those helper classes.
 */
package errors.cfdxvlhym.use.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import errors.adsdk.use.AdManager;
import errors.adsdk.use.StatsReporter;
import errors.cfdxvlhym.use.ads.AdImage;
import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.ads.use.util.DensityUtil;
import errors.ads.use.util.PackageUtil;
import errors.cfdxvlhym.use.views.SkipView;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public final class RotatingView implements ViewProvider {
    /**
     * Style code from AdStyleFactory, 11 to 14. Styles 11 and 14 count from 3 and show the number,
     * 12 and 13 count from 6, and 13 also hides the badge.
     */
    int                  style;
    /**
     * Decremented by CountdownTask on the timer thread; the handler reads it through the message's
     * arg1.
     */
    int                  countdown  = 3;
    AdManager            host       = null;
    private boolean      closed     = false;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this object.
     */
    final Handler        handler    = new CountdownHandler(this);
    private ImageButton  adButton;
    Timer                timer;
    SkipView             countView;
    String               netAdsType;
    /**
     * Set only by refresh from the host ads list. It stays null when the config fallback is used,
     * so the handlers then skip their stats.
     */
    AdImage currentAd;

    protected RotatingView(AdManager parent, int type) {
        host = parent;
        style = type;
        // Read once at construction and reused for every stat.
        netAdsType = "" + parent.getPrefs().getNetAdsType();
    }

    /**
     * Needs adButton, which createView creates. The ad comes from one of two sources: the config's
     * full-screen items when the host has no ad list, or else the current rotation slot.
     */
    private void refresh() {
        List ads = host.getAds();
        AdPrefs prefs = host.getPrefs();
        int location = prefs.getLocation();

        if (ads == null) {
            // Prefer the first full-screen ad whose app is not installed yet
            Iterator it = host.getConfig()
                              .getFullAdItems()
                              .iterator();
            AdImage displayImg = null;

            while (it.hasNext()) {
                AdImage adImage = (AdImage) it.next();

                if (!PackageUtil.isInstalled(host.getContext(),
                                             adImage.getLocalName())) {
                    displayImg = adImage;
                    break;
                }
            }

            // If every full-screen ad's app is installed, the first item is used. An empty list
            // makes get(0) throw.
            if (displayImg == null) {
                displayImg = (AdImage) host.getConfig()
                                           .getFullAdItems()
                                           .get(0);
            }

            if (displayImg != null) {
                adButton.setBackgroundDrawable(displayImg.loadDrawable());
                adButton.setOnClickListener(new ClickHandler(adButton,
                                                             displayImg));
            }
        } else {
            // A stored slot past the end of the list resets the slot to 0 and clears all four
            // counters.
            if (location >= ads.size()) {
                host.getPrefs().setLocation(0);
                location = host.getPrefs().getLocation();
                host.getPrefs().setPicNums(new int[] { 0, 0, 0, 0 });
            }

            // The slot is the list index. A null entry gives a black button with no click handler.
            currentAd = (AdImage) ads.get(location);

            if (currentAd != null) {
                adButton.setBackgroundDrawable(currentAd.loadDrawable());
                StatsReporter.reportStat(currentAd.getUrl(), "show_num",
                                         netAdsType);
                adButton.setOnClickListener(new ClickHandler(adButton,
                                                             currentAd));
            } else {
                // Black when the slot holds no ad. No click handler is set.
                adButton.setBackgroundColor(Color.BLACK);
            }

            // Count shows per slot: the first slot cycles through 3, the others through 2
            int[] picNums = prefs.getPicNums();
            // Worked values: slot 0 with count 0 gives 0%3+1=1, and with count 3 it wraps to 1.
            // Slot 2 with count 1 gives 1%2+1=2.
            picNums[location] = picNums[location]
                    % ((location == 0) ? 0x3 : 0x2) + 1;
            String nums = "";

            // Stored as comma-separated values with a trailing comma, so {1,0,0,0} becomes
            // "1,0,0,0,".
            for (int i = 0; i < picNums.length; i++) {
                nums = nums + picNums[i] + ",";
            }

            // commit() writes synchronously, before getPicNums is read back on the next line.
            prefs.getPrefs()
                   .edit()
                   .putString("picNums", nums)
                   .commit();
            int num = host.getPrefs().getPicNums()[location];

            // Slot 0 moves to 1 after its third show, and slot k moves to (k+1)%4 after its
            // second. With four ads the slots run 0,0,0,1,1,2,2,3,3,0.
            if (location == 0) {
                if (num == 3) {
                    host.getPrefs().setLocation(1);
                }
            } else if (num == 2) {
                prefs.setLocation(++location % 4);
            }
        }
    }

    @Override
    public final View createView(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                             ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);

        adButton = new ImageButton(context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                         ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(adButton, buttonLayoutParams);
        // SkipView receives the style code.
        countView = new SkipView(context, style);
        countView.setOnClickListener(new ManualClickListener(this));

        RelativeLayout.LayoutParams countLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.toPixels(context,
                                                                                                             40.0F),
                                                                                        DensityUtil.toPixels(context,
                                                                                                             40.0F));
        // The badge is 40dp square in the parent's top-right corner, with 12dp margins.
        countLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countLayoutParams.setMargins(0, DensityUtil.toPixels(context, 12.0F),
                                     DensityUtil.toPixels(context, 12.0F), 0);

        layout.addView(countView, countLayoutParams);
        // Runs after adButton is added, since it sets that button's background and listener.
        refresh();

        // Hiding the badge for style 13 does not stop the countdown.
        if (style == 13)
            countView.setVisibility(View.GONE);

        return layout;
    }

    /**
     * If a click has set the host flag, the flag is cleared and the view leaves at once. Otherwise
     * any earlier timer is cancelled so only one timer counts. The first tick comes after 1 s. For
     * example, style 11 shows 2, 1, 0 at 1, 2 and 3 s and leaves at 3 s, while style 12 leaves
     * after 6 s.
     */
    public final void startCountdown() {
        if (host.isEnabled()) {
            host.setEnabled(false);
            host.launchMainActivity();
        } else {
            if (style == 11 || style == 14)
                countdown = 3;
            else
                countdown = 6;

            if (null != timer) {
                timer.cancel();
            }

            countView.setCountdownText("" + countdown);
            timer = new Timer();
            timer.schedule(new CountdownTask(this), 1000L, 1000L);
        }
    }

    /**
     * CountdownHandler reads this. When it is true, reaching zero only cancels the timer.
     */
    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    public final boolean isClosed() {
        return closed;
    }
}
