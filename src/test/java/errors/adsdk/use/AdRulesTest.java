/*
 * Robolectric tests of the rules under the ad screens: parsing a config ad line into an AdImage,
 * the type-to-view mapping, the language variant of an asset path, reading the cached server list,
 * the rotation order with its counters in prefs, and where a click leads. Each test starts from
 * Phone.newProcess and uses the application context.
 */
package errors.adsdk.use;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import errors.cfdxvlhym.use.ads.AdImage;
import errors.cfdxvlhym.use.ads.PromtConfig;
import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.cfdxvlhym.use.banner.AdStyleFactory;
import errors.cfdxvlhym.use.banner.ClickHandler;
import errors.cfdxvlhym.use.banner.EmptyBanner;
import errors.cfdxvlhym.use.banner.ExpandedView;
import errors.cfdxvlhym.use.banner.RotatingView;
import errors.cfdxvlhym.use.banner.SingleBanner;
import errors.cfdxvlhym.use.util.config.ConfigResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static errors.adsdk.use.Phone.MAIN;
import static errors.adsdk.use.Phone.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on: the config's ad format, the style picked, the language variant, the
 * cached list, the rotation and the click's branches.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private Application app;

    @Before
    public void newProcess() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void configAdFormat() {
        // A config ad line is comma-separated key=value pairs in the order icon, googleUrl,
        // absUrl; the expected values show the package comes from the id= part of googleUrl and
        // the file name is the icon's last path part in lower case, so Ad.PNG gives ad.png.
        AdImage ad = new AdImage("icon=ltconfig/Ad.PNG,googleUrl=market://details?id=com.example.one,absUrl=http://x.example/a", null);
        assertEquals("ltconfig/Ad.PNG", ad.getUrl());
        assertEquals("market://details?id=com.example.one", ad.getGoogleUrl());
        assertEquals("com.example.one", ad.getLocalName());
        assertEquals("http://x.example/a", ad.getAbsUrl());
        assertEquals("ad.png", ad.getFileName());
        try {
            // The same keys in another order must be rejected with IllegalArgumentException
            // carrying "err_format!".
            new AdImage("googleUrl=market://details?id=a,icon=b.png,absUrl=c", null);
            fail("err_format expected");
        } catch (IllegalArgumentException expected) {
            assertEquals("err_format!", expected.getMessage());
        }
    }

    @Test
    public void styleFactoryPicksTheView() {
        // Expected mapping: 0 and 7 give ExpandedView, 6 gives SingleBanner, 11 and 14 give
        // RotatingView, and -1 gives EmptyBanner.
        AdStyleFactory factory = AdStyleFactory.getInstance(AdManager.getInstance(app));
        assertTrue(factory.createStyle(0) instanceof ExpandedView);
        assertTrue(factory.createStyle(6) instanceof SingleBanner);
        assertTrue(factory.createStyle(11) instanceof RotatingView);
        assertTrue(factory.createStyle(14) instanceof RotatingView);
        assertTrue(factory.createStyle(-1) instanceof EmptyBanner);
        assertTrue(factory.createStyle(7) instanceof ExpandedView);
    }

    @Test
    @Config(qualifiers = "zh")
    public void resolverTakesTheLanguageVariantAndConfigKeepsTheOriginal() {
        // Under zh, resolve builds "ltconfig/ad1" + "_zh" + ".png" and keeps it because the assets
        // hold that file; for ad2 no variant exists, so the value comes back unchanged.
        assertEquals("ltconfig/ad1_zh.png", ConfigResolver.resolve(app, "ltconfig/ad1.png").getValue());
        assertEquals("ltconfig/ad2.png", ConfigResolver.resolve(app, "ltconfig/ad2.png").getValue());

        // The config's first item is expected to carry the resolved path, while lookupReplacement
        // gives back the path as the config file writes it.
        PromtConfig config = AdManager.getInstance(app).getConfig();
        String shown = ((AdImage) config.getAdItems().get(0)).getUrl();
        assertEquals("ltconfig/ad1_zh.png", shown);
        assertEquals("ltconfig/ad1.png", config.lookupReplacement(shown));
    }

    @Test
    public void cachedListRules() {
        AdLoader loader = AdManager.getInstance(app).getLoader();
        // Each of these yields null: an empty string, type -1 (the style without ads), text that
        // is not JSON, and an empty "ads" array.
        assertNull(loader.parseCachedAds("", 6));
        assertNull(loader.parseCachedAds(AdServerTest.LIST, -1));
        assertNull(loader.parseCachedAds("not json", 6));
        assertNull(loader.parseCachedAds("{\"ad_type\":\"6\",\"ads\":[]}", 6));

        // Type 0 lets LIST's two entries parse; parseAds gives every entry MODE_FIRST and copies
        // url, googleUrl, absUrl and localName as given, so the url keeps its case and the empty
        // googleUrl stays empty.
        List ads = loader.parseCachedAds(AdServerTest.LIST, 0);
        AdImage second = (AdImage) ads.get(1);
        assertEquals(2, ads.size());
        assertEquals(AdMode.MODE_FIRST, second.getType());
        assertEquals("http://adconfig.example/ads/Two.PNG", second.getUrl());
        assertEquals("", second.getGoogleUrl());
        assertEquals("http://www.example.com/two", second.getAbsUrl());
        assertEquals("com.example.two", second.getLocalName());
    }

    /**
     * Reads which ad a rotating view shows: its first child's click listener is a ClickHandler,
     * and its private "ad" field, read through Phone.field, is that AdImage.
     */
    private static String shown(View rotatingView) throws Exception {
        View button = ((ViewGroup) rotatingView).getChildAt(0);
        Object handler = shadowOf(button).getOnClickListener();
        return ((AdImage) Phone.field(ClickHandler.class, handler, "ad")).getLocalName();
    }

    @Test
    public void rotationShowsSlotZeroThriceOthersTwiceAndRestartsWhenTheSetChanges() throws Exception {
        // Adds a third ad by replacing LIST's closing "]}", so the slots are one, two, three.
        String three = AdServerTest.LIST.replace("]}", ",{\"url\":\"http://adconfig.example/ads/three.png\","
                + "\"localName\":\"com.example.three\"}]}");
        AdManager manager = AdManager.getInstance(app);
        AdPrefs prefs = manager.getPrefs();
        // The cached list under net_ads_json is what loadAds is expected to take up here, so no
        // server is involved.
        prefs.getPrefs().edit().putString("net_ads_json", three).putInt("net_ads_type", 6).commit();
        manager.loadAds();
        List<String> order = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            // Type 11 makes each of the eight views a RotatingView.
            manager.getConfig().setAdType(11);
            order.add(shown(manager.createView()).substring("com.example.".length()));
        }
        // Slot 0 shows three times and slots 1 and 2 twice each, 3 + 2 + 2 = 7 views; the eighth
        // starts a new round at slot 0.
        assertEquals(Arrays.asList("one", "one", "one", "two", "two", "three", "three", "one"), order);
        // The counters read "1,0,0,0," after the eighth view: only the new round's first show is
        // counted, the earlier round's counts having been reset.
        assertEquals("1,0,0,0,", prefs.getPrefs().getString("picNums", ""));

        // Caching a different set, the two-ad LIST, is expected to reset every counter to 0.
        prefs.getPrefs().edit().putString("net_ads_json", AdServerTest.LIST).commit();
        manager.loadAds();
        assertEquals("0,0,0,0,", prefs.getPrefs().getString("picNums", ""));
    }

    /**
     * Builds an ad with the given store link, web link and package, then runs its click handler
     * directly; idling the main looper lets work posted to the main thread run before the test
     * looks at started activities.
     */
    private void click(String googleUrl, String absUrl, String packageName) {
        AdImage ad = new AdImage("http://adconfig.example/ads/x.png", googleUrl, absUrl, AdMode.MODE_FIRST,
                AdManager.getInstance(app));
        ad.setLocalName(packageName);
        ImageButton button = new ImageButton(app);
        new ClickHandler(button, ad).onClick(button);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void clickBranches() {
        // A live LaunchActivity is needed for the installed-game branch, which is expected to
        // finish it.
        LaunchActivity activity = Phone.launch().get();

        // With the Play Store package installed, a market link is expected to open with the
        // intent's package set to it.
        Phone.install("com.android.vending");
        click("market://details?id=com.example.one", "", "com.example.one");
        assertEquals("com.android.vending", nextStarted().getPackage());

        // No store link but an http web link gives a VIEW intent for that address, and the package
        // is kept in AdPrefs as the install to report.
        click("", "http://www.example.com/two", "com.example.two");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/two", browser.getDataString());
        assertEquals("com.example.two", AdPrefs.getInstance(app).getInstallPackage());

        // When the ad's package is installed and has a launcher activity, the click starts that
        // game and finishes the LaunchActivity instead of opening the store.
        Phone.install("com.example.four");
        ComponentName game = new ComponentName("com.example.four", "com.example.four.Game");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        assertFalse(activity.isFinishing());
        click("market://details?id=com.example.four", "", "com.example.four");
        assertEquals(game, nextStarted().getComponent());
        assertTrue(activity.isFinishing());

        // A web link without a scheme and no store link falls back to the main activity.
        click("", "www.example.com/three", "com.example.three");
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }
}
