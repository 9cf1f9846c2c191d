/*
 * Builds the ad layout provider for a numeric style code, through one lazily created shared
 * instance. That instance keeps the AdManager passed on the first call. createStyle maps the code
 * to ExpandedView, SingleBanner, RotatingView or EmptyBanner, and each of them gets that same
 * host.
 */
package errors.cfdxvlhym.use.banner;

import errors.adsdk.use.AdManager;
import errors.ads.use.util.AdUtil;

public final class AdStyleFactory {

    private AdManager  host                = null;
    /**
     * Created by the first getInstance call; later calls return it and ignore their parent
     * argument.
     */
    private static AdStyleFactory instance      = null;
    static boolean         enabled          = true;
     
    private AdStyleFactory(AdManager parent) {
        // The static enabled flag is overwritten each time an instance is built, with the result
        // of AdUtil.check on a string made from this byte array.
        enabled = AdUtil.check("" + new String(new byte[] { 122, 117, 115, 101,
                46, 97, 110, 100, 114, 111, 105, 100, 46, 115, 117, 112, 112,
                111, 114, 116, 46, 118, 52, 46, 118, 105, 101, 119, 46, 86, 105,
                101, 119, 80, 97, 103, 101, 114 }));
        host = parent;
    }

    public static AdStyleFactory getInstance(AdManager parent) {
        if (instance == null) {
            instance = new AdStyleFactory(parent);
        }

        return instance;
    }

    public final ViewProvider createStyle(int type) {
        ViewProvider result;

        switch (type) {
        case 0: {
            result = new ExpandedView(host);
            break;
        }
        case 6: {
            result = new SingleBanner(host);
            break;
        }
        // Codes 11 through 14 share RotatingView, which receives the code and varies its countdown
        // length and badge by it.
        case 11:
        case 12:
        case 13:
        case 14: {
            result = new RotatingView(host, type);
            break;
        }
        case -1: {
            result = new EmptyBanner();
            break;
        }
        // Any unlisted code, for example 5, falls back to ExpandedView, the same as code 0.
        default: {
            result = new ExpandedView(host);
        }
        }

        return result;
    }
}
