/*
 * Turns dp into pixels rounded to nearest: 10 dp at density 1.5 gives (int) 15.5, so 15.
 */
package errors.cfdxvlhym.use.util;

import android.content.Context;

public final class DensityUtil {

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
