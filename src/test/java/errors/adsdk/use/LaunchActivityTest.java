/*
 * Robolectric tests of LaunchActivity on first and later launches: the ad type chosen from the
 * config and the stored server values, the grid screen, the back key, and how pausing holds the
 * countdown to the main activity. Each test starts with Phone.newProcess; laterLaunch marks the
 * first start as done and seeds the stored isShow, net type and showType.
 */
package errors.adsdk.use;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.cfdxvlhym.use.ads.PromtConfig;
import errors.cfdxvlhym.use.views.SkipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static errors.adsdk.use.Phone.MAIN;
import static errors.adsdk.use.Phone.launch;
import static errors.adsdk.use.Phone.nextStarted;
import static errors.adsdk.use.Phone.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** LaunchActivity as the app's launcher: first and later launches, the grid, back, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
    }

    private static PromtConfig config() {
        return AdManager.getInstance(RuntimeEnvironment.getApplication()).getConfig();
    }

    private static SharedPreferences prefs() {
        return AdPrefs.getInstance(RuntimeEnvironment.getApplication()).getPrefs();
    }

    private static void laterLaunch(String isShow, int netType, String showType) {
        prefs().edit().putBoolean("isFirstStart", false).putString("isShow", isShow)
                .putInt("net_ads_type", netType).putString("showType", showType).commit();
    }

    private static void assertMainStarted() {
        Intent intent = nextStarted();
        assertEquals(MAIN, intent.getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsTheConfiguredGridOnce() {
        ActivityController<LaunchActivity> controller = launch();

        // A first launch uses the config's type 0, the grid, and clears isFirstStart; no activity
        // starts yet because the grid waits for the user.
        assertEquals(0, config().getAdType());
        assertTrue(((ViewGroup) screen(controller.get())).getChildAt(0) instanceof LinearLayout);
        assertFalse(prefs().getBoolean("isFirstStart", true));
        assertNull(nextStarted());
    }

    @Test
    public void firstAdTypeTwoShowsTheRotatingAdAndOthersGoStraightOn() throws Exception {
        // firstAdType is set on the config object by reflection; 2 is expected to show the
        // rotating style, type 14, with its close control visible.
        Phone.setField(PromtConfig.class, config(), "firstAdType", 2);
        ActivityController<LaunchActivity> controller = launch();
        assertEquals(14, config().getAdType());
        assertEquals(View.VISIBLE, ((ViewGroup) screen(controller.get())).getChildAt(1).getVisibility());

        Phone.newProcess();
        // With firstAdType 1 and isFirstStart set back to true, the first launch shows nothing,
        // starts the main activity and finishes.
        Phone.setField(PromtConfig.class, config(), "firstAdType", 1);
        prefs().edit().putBoolean("isFirstStart", true).commit();
        controller = launch();
        assertNull(screen(controller.get()));
        assertMainStarted();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void laterLaunchShowsTheStyleTheServerChose() {
        // isShow "0", net type 6 and showType "3" are expected to give type 13, whose screen has a
        // SkipView badge that starts hidden.
        laterLaunch("0", 6, "3");
        ActivityController<LaunchActivity> controller = launch();

        assertEquals(13, config().getAdType());
        View badge = ((ViewGroup) screen(controller.get())).getChildAt(1);
        assertTrue(badge instanceof SkipView);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void laterLaunchStyleRules() throws Exception {
        // Net type 0 keeps type 0, net type 12 gives 14, and isShow "1" shows no ad and goes
        // straight to the main activity.
        laterLaunch("0", 0, "1");
        launch();
        assertEquals(0, config().getAdType());

        Phone.newProcess();
        laterLaunch("0", 12, "1");
        launch();
        assertEquals(14, config().getAdType());

        Phone.newProcess();
        laterLaunch("1", 6, "1");
        assertNull(screen(launch().get()));
        assertMainStarted();
    }

    @Test
    public void gridShowsGamePictureAndFourAdsAndClosesToTheMainActivity() {
        // The grid screen is a column with the game picture above a two-by-two grid of ads, plus a
        // close control as the root's child 1; both the picture and the close control lead to the
        // main activity.
        ViewGroup root = (ViewGroup) screen(launch().get());
        ViewGroup column = (ViewGroup) root.getChildAt(0);
        ImageButton picture = (ImageButton) column.getChildAt(0);
        ViewGroup grid = (ViewGroup) column.getChildAt(1);
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < 2; i++) {
                assertTrue(((ViewGroup) grid.getChildAt(row)).getChildAt(i).getBackground() != null);
            }
        }
        assertTrue(picture.getBackground() != null);

        picture.performClick();
        assertMainStarted();
        root.getChildAt(1).performClick();
        assertMainStarted();
    }

    @Test
    public void backOpensMainPauseHoldsTheCountdownAndReturnFromAClickGoesOn() throws Exception {
        laterLaunch("0", 11, "1");
        ActivityController<LaunchActivity> controller = launch();
        // Back on a later launch's rotating ad goes straight to the main activity.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertMainStarted();

        Phone.newProcess();
        controller = launch();
        // While paused the countdown must not fire, so nothing starts within 4.5 s; after resume
        // the main activity starts within another 4.5 s.
        controller.pause();
        assertFalse(Phone.runUntil(4500, () -> nextStarted() != null));

        controller.resume();
        assertTrue(Phone.runUntil(4500, () -> nextStarted() != null));

        Phone.newProcess();
        controller = launch();
        ((ViewGroup) screen(controller.get())).getChildAt(0).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        controller.pause().resume();
        assertMainStarted();
    }
}
