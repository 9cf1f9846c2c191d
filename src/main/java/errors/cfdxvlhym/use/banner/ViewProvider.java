/*
 * Common contract for the ad layouts: createView builds and returns the root view for a context.
 * EmptyBanner returns null instead.
 */
package errors.cfdxvlhym.use.banner;

import android.content.Context;
import android.view.View;

public interface ViewProvider {
	View createView(Context context);
}
