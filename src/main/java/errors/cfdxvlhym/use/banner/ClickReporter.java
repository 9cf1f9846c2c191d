/*
 * Posts the click parameters built by ClickHandler as UTF-8 form data to the click stats URL from
 * PromtConfig. It runs on the host executor, and any exception is printed and dropped.
 */
package errors.cfdxvlhym.use.banner;

import errors.adsdk.use.AdManager;
import errors.cfdxvlhym.use.ads.PromtConfig;
import errors.ads.use.util.HttpUtil;

import java.util.Map;

final class ClickReporter implements Runnable {
    final ClickHandler outer;
    final Map          params;
    final AdManager    host;

    ClickReporter(ClickHandler handler, Map params,
            AdManager host) {
        outer = handler;
        this.params = params;
        this.host = host;
    }

    public final void run() {
        try {
            Boolean result = HttpUtil.post(params, "UTF-8", PromtConfig
                    .getInstance(host.getContext(), host).getClickStatsUrl());
            new StringBuilder("fullAd_commitLog4 click:").append(params.toString())
                    .append("   : ").append(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
