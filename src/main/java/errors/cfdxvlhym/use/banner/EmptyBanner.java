/*
 * Provider for style -1. It shows nothing, immediately calls launchMainActivity on the AdManager
 * for the context, and returns a null view.
 */
package errors.cfdxvlhym.use.banner;

import android.content.Context;
import android.view.View;

import errors.adsdk.use.AdManager;

public final class EmptyBanner implements ViewProvider {
    public final View createView(Context ctx) {
        AdManager.getInstance(ctx).launchMainActivity();
        return null;
    }
}
