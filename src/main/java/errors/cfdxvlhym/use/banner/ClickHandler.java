/*
 * Handles a tap on an ad button. It records a click stat and queues a ClickReporter on the host's
 * executor to post the click details. It then opens the ad's link when the advertised package is
 * not installed, or starts that package when it is. Exceptions on these navigation paths fall back
 * to host.launchMainActivity().
 */
package errors.cfdxvlhym.use.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import errors.adsdk.use.AdManager;
import errors.adsdk.use.AdMode;
import errors.adsdk.use.StatsReporter;
import errors.cfdxvlhym.use.ads.AdImage;
import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.cfdxvlhym.use.ads.PromtConfig;
import errors.ads.use.util.PackageUtil;
import errors.ads.use.util.info.AppInfo;
import errors.ads.use.util.task.OpenUrlTask;
import errors.ads.use.util.task.TaskRunner;

import java.util.HashMap;
import java.util.Map;

public final class ClickHandler implements View.OnClickListener {

    private ImageButton button;
    private AdImage        ad;
    private Runnable       callback;

    public ClickHandler(ImageButton btn, AdImage adImage) {
        button = btn;
        ad = adImage;
        callback = null;
    }

    public final void onClick(View v) {
        // The stat carries the ad image URL and the net ads type read from the AdPrefs of the
        // tapped view's context.
        StatsReporter.reportStat(this.ad.getUrl(),
                                 "click_num",
                                 ""
                                         + AdPrefs.getInstance(v.getContext())
                                                  .getNetAdsType());

        if (callback != null) {
            callback.run();
        }

        AdManager host = this.ad.getHost();
        // RotatingView.startCountdown reads this flag. When it is true, startCountdown clears it
        // and goes to the main activity instead of counting down.
        host.setEnabled(true);

        Context ctx = host.getContext();
        // These are the form fields that ClickReporter posts. group is fixed to "2", and pic_src
        // defaults to the ad URL.
        Map params = new HashMap();
        params.put("click_url", ad.getGoogleUrl());
        params.put("pic_src", ad.getUrl());
        params.put("gameId",
                   "" + AppInfo.getInstance(ctx).getGameId());
        params.put("group", "2");

        // For MODE_SECOND ads, pic_src is replaced by PromtConfig's lookup for the URL. If that
        // lookup throws, the ad URL set above stays.
        if (ad.getType() == AdMode.MODE_SECOND) {
            try {
                params.put("pic_src",
                           PromtConfig.getInstance(ctx, host)
                                      .lookupReplacement(ad.getUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The post is handed to the executor and not awaited, so the navigation below goes ahead
        // whatever its outcome.
        host.getExecutor().execute(new ClickReporter(this, params, host));
        boolean isInstalled = PackageUtil.isInstalled(ctx,
                                                      ad.getLocalName());

        if (!isInstalled) {
            // Stores the ad's package name in AdPrefs before the user is sent to get it.
            AdPrefs.getInstance(ctx)
                   .setInstallPackage(ad.getLocalName());

            try {
                try {
                    String url = ad.getGoogleUrl();
                    String directUrl = ad
                            .getAbsUrl();

                    // A non-empty Google URL is tried first. Otherwise a direct URL starting with
                    // "http" is opened through OpenUrlTask, and anything else goes to the main
                    // activity.
                    if (url != null && (!(url.equals("")))) {
                        // The scheme is the text before the first colon. A URL with no colon makes
                        // indexOf return -1, so substring throws, and the catch below turns that
                        // into launchMainActivity.
                        String scheme = url
                                .substring(0, url.indexOf(":"));
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, uri);
                        // A market-scheme link is pinned to the com.android.vending package, but
                        // only when that package is installed.
                        if ("market".equals(scheme)
                                && PackageUtil
                                        .isInstalled(ctx,
                                                     "com.android.vending")) {
                            intent.setPackage("com.android.vending");
                        }

                        ctx.startActivity(intent);
                    } else if (directUrl == null
                            || directUrl.trim().equals("")
                            || (!(directUrl.startsWith("http")))) {
                        host.launchMainActivity();
                    } else {
                        // Exceptions from OpenUrlTask are swallowed, so this path has no fallback
                        // navigation.
                        try {
                            TaskRunner.prepare();
                            TaskRunner.execute(new OpenUrlTask(ctx,
                                                               directUrl));
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception e) {
                    host.launchMainActivity();
                }
            } catch (Error e) {
                host.launchMainActivity();
            }
        } else {
            try {
                PackageManager pkgManager = ctx.getPackageManager();
                Intent launchIntent = pkgManager
                        .getLaunchIntentForPackage(ad.getLocalName());

                // A package with no launch intent gives null and nothing happens. Otherwise the
                // hosting activity is finished after the app is started.
                if (launchIntent != null) {
                    ctx.startActivity(launchIntent);

                    if (ctx instanceof Activity) {
                        ((Activity) ctx).finish();
                    }
                }
            } catch (Exception e) {
                host.launchMainActivity();
            }
        }
    }
}
