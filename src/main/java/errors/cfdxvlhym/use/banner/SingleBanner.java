/*
 * Shows a single full-screen ad button with a close button at the top right. The ad is the first
 * entry of host.getAds(), or the first config ad item when that list is null. Closing goes to
 * launchMainActivity through CloseListener.
 */
package errors.cfdxvlhym.use.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import errors.adsdk.use.AdManager;
import errors.cfdxvlhym.use.ads.AdImage;

import java.util.List;

public final class SingleBanner implements ViewProvider {
    /**
     * Package access so that CloseListener can reach the host.
     */
    AdManager  host     = null;
    private ImageButton adButton = null;

    public SingleBanner(AdManager parent) {
        host = parent;
    }

    public final View createView(Context ctx) {
        RelativeLayout result = new RelativeLayout(ctx);
        adButton = new ImageButton(ctx);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                         ViewGroup.LayoutParams.MATCH_PARENT);
        result.addView(adButton, buttonLayoutParams);
        ImageButton closeButton = new ImageButton(ctx);
        closeButton.setBackgroundDrawable(ctx.getResources()
                                             .getDrawable(android.R.drawable.ic_menu_close_clear_cancel));

        RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                           ViewGroup.LayoutParams.WRAP_CONTENT);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButton.setOnClickListener(new CloseListener(this));
        result.addView(closeButton, closeBtnLayoutParams);
        List ads = host.getAds();

        // Fallback to the config ad items. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        if (ads == null) {
            List adItems = host.getConfig()
                               .getAdItems();
            adButton.setBackgroundDrawable(((AdImage) adItems.get(0)).loadDrawable());

            adButton.setOnClickListener(new ClickHandler(adButton,
                                                         (AdImage) adItems.get(0)));
        } else {
            // Only the first entry is used, and an empty list throws here. A null entry leaves a
            // black button with no click handler.
            AdImage adImage = (AdImage) ads.get(0);

            if (adImage != null) {
                adButton.setBackgroundDrawable(adImage.loadDrawable());
                adButton.setOnClickListener(new ClickHandler(adButton, adImage));
            } else {
                adButton.setBackgroundColor(Color.BLACK);
            }
        }

        return result;
    }
}
