/*
 * Robolectric tests of the view AdManager builds for a chosen ad type, of the empty type, and of
 * setup with no config asset. Each test starts from Phone.newProcess and takes the manager from a
 * freshly built LaunchActivity, then checks the view createView returns and the next activity
 * started.
 */
package errors.adsdk.use;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static errors.adsdk.use.Phone.MAIN;
import static errors.adsdk.use.Phone.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The single banner and the empty style, through AdManager.createView(); a failed setup. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private AdManager manager;

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
        manager = AdManager.getInstance(Robolectric.buildActivity(LaunchActivity.class).get());
    }

    @Test
    public void singleBannerShowsTheFirstConfigAdAndClosesToTheMainActivity() {
        // Type 6 is the one AdStyleFactory maps to SingleBanner, as AdRulesTest checks.
        manager.getConfig().setAdType(6);
        ViewGroup banner = (ViewGroup) manager.createView();

        // Child 0 is the ad button, child 1 the close control; clicking close is expected to start
        // the main activity.
        ImageButton ad = (ImageButton) banner.getChildAt(0);
        assertNotNull(ad.getBackground());
        assertEquals("ClickHandler", shadowOf(ad).getOnClickListener().getClass().getSimpleName());
        banner.getChildAt(1).performClick();
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }

    @Test
    public void setupThatFailsOnAMissingConfigDoesNotCrash() throws Exception {
        // The test relies on this second newProcess so that getInstance below builds its manager
        // from the context without assets.
        Phone.newProcess();
        Context noConfig = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // This AssetManager is built empty, so the config asset cannot be opened.
                return new AssetManager();
            }
        };
        // Setup must absorb the failure: getInstance returns a manager whose config is null
        // instead of throwing.
        assertNull(AdManager.getInstance(noConfig).getConfig());
    }

    @Test
    public void emptyStyleShowsNothingAndOpensTheMainActivity() {
        // -1 is the empty style: createView gives no view and goes straight on to the main
        // activity.
        manager.getConfig().setAdType(-1);
        View view = manager.createView();

        assertNull(view);
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }
}
