/*
 * Converts dp to whole pixels through the cfdxvlhym DensityUtil's rounding conversion.
 */
package errors.ads.use.util;

import android.content.Context;

public final class DensityUtil {

    public static int toPixels(Context context, float dp) {
        return errors.cfdxvlhym.use.util.DensityUtil.dipToPx(context, dp);
    }
}
