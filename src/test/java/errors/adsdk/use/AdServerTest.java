/*
 * Robolectric tests against LocalAdServer, whose ad list is set to LIST: refreshing and caching
 * the list and pictures, a download cut off midway, and the show, auto, hand, click and install
 * reports. Each test starts with Phone.newProcess and a fresh server that is stopped after it, and
 * reports are found by matching recorded request text through server.find.
 */
package errors.adsdk.use;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.ViewGroup;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static errors.adsdk.use.Phone.MAIN;
import static errors.adsdk.use.Phone.launch;
import static errors.adsdk.use.Phone.nextStarted;
import static errors.adsdk.use.Phone.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the app fetches from and reports to the ad server: the ad refresh, the rotating ad's stats, clicks, installs. */
@RunWith(RobolectricTestRunner.class)
public class AdServerTest {

    /**
     * Two ads: the first has only a store link, the second only a web link and an upper-case file
     * name; ad_type 6, isShow "0" and showType "1" are what a refresh is expected to store.
     */
    static final String LIST = "{\"ad_type\":\"6\",\"isShow\":\"0\",\"showType\":\"1\",\"ads\":["
            + "{\"url\":\"http://adconfig.example/ads/one.png\",\"googleUrl\":\"market://details?id=com.example.one\","
            + "\"absUrl\":\"\",\"localName\":\"com.example.one\"},"
            + "{\"url\":\"http://adconfig.example/ads/Two.PNG\",\"googleUrl\":\"\","
            + "\"absUrl\":\"http://www.example.com/two\",\"localName\":\"com.example.two\"}]}";

    private LocalAdServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        Phone.newProcess();
        server = new LocalAdServer();
        server.adList = LIST;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    private SharedPreferences prefs() {
        return AdManager.getInstance(app).getPrefs().getPrefs();
    }

    /**
     * Makes the launch a later one with LIST already cached as type 6 and showType "1".
     */
    private void laterLaunchWithCachedList() {
        AdManager.getInstance(app);
        prefs().edit().putBoolean("isFirstStart", false).putString("net_ads_json", LIST)
                .putInt("net_ads_type", 6).putString("showType", "1").commit();
    }

    @Test
    public void refreshStoresTheListAndPicturesAndTheNextLaunchShowsThem() throws Exception {
        // Starts from values the refresh must overwrite: isShow "1" and showType "3" become the
        // list's "0" and "1".
        prefs().edit().putString("isShow", "1").putString("showType", "3").commit();
        // Back on this first launch is expected to start the refresh in the background; the test
        // then polls up to 5 s for both pictures to be written whole, Two.PNG saved as two.png.
        launch().get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        final File pics = new File(AdManager.getInstance(app).getPicDir());
        assertTrue(Phone.runUntil(5000, () -> new File(pics, "one.png").length() == server.picture.length
                && new File(pics, "two.png").length() == server.picture.length));
        assertEquals(2, new JSONObject(prefs().getString("net_ads_json", "")).getJSONArray("ads").length());
        assertEquals(6, prefs().getInt("net_ads_type", 0));
        assertEquals("0", prefs().getString("isShow", null));
        assertEquals("1", prefs().getString("showType", null));

        // Drops the main-activity start caused by the back press before the next launch.
        nextStarted();
        ViewGroup screen = (ViewGroup) screen(launch().get());
        // With the cached type 6 and showType "1", this later launch is expected to pick type 11,
        // the rotating style, and report one show of the first picture.
        assertEquals(11, AdManager.getInstance(app).getConfig().getAdType());
        assertTrue(screen.getChildAt(0).getBackground() != null);
        assertTrue(Phone.runUntil(3000, () -> server.find("url=http%3A%2F%2Fadconfig.example%2Fads%2Fone.png&show_num=1") != null));
    }

    @Test
    public void pictureCutOffMidwayIsNotKeptAndTheNextRefreshFetchesItWhole() throws Exception {
        // Makes the server break off its reply for this path.
        server.drop = "/ads/one.png";
        launch().get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        final File one = new File(AdManager.getInstance(app).getPicDir(), "one.png");
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits until the picture was requested and the AsyncTask pool has no active task, so the
        // download has fully ended before the file is checked.
        assertTrue(Phone.runUntil(5000, () -> server.find("GET /ads/one.png") != null && pool.getActiveCount() == 0));
        // A partially downloaded picture must not remain.
        assertFalse(one.exists());

        // launchMainActivity is expected to start another refresh, which this time fetches the
        // picture in full.
        AdManager.getInstance(app).launchMainActivity();
        assertTrue(Phone.runUntil(5000, () -> one.length() == server.picture.length));
    }

    @Test
    public void rotatingAdReportsShowAutoAndHand() throws Exception {
        laterLaunchWithCachedList();
        launch();
        // On a later launch with the cached list, the rotating ad is expected to report an
        // automatic close and a show of the first picture, both with ad_type 6, and then start the
        // main activity.
        assertTrue(Phone.runUntil(5000, () -> server.find("auto_num=1&ad_type=6") != null));
        assertTrue(server.find("GET /promo/statistics", "ads%2Fone.png&show_num=1&ad_type=6") != null);
        assertEquals(MAIN, nextStarted().getComponent().getClassName());

        Phone.newProcess();
        ViewGroup screen = (ViewGroup) screen(launch().get());
        // Child 1 is the close control; a tap on it is reported as hand_num.
        screen.getChildAt(1).performClick();
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
        assertTrue(Phone.runUntil(3000, () -> server.find("hand_num=1&ad_type=6") != null));
    }

    @Test
    public void adClickIsReportedAndOpensTheStore() throws Exception {
        // The screen root's child 0 is the column and its child 1 the grid; the first cell of the
        // first row is the first config ad.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) screen(launch().get())).getChildAt(0)).getChildAt(1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();

        // A click sends two reports: a POST to click2_stats and a statistics request with the
        // picture and click_num=1.
        assertTrue(Phone.runUntil(3000, () -> server.find("POST /adsclick/click2_stats") != null
                && server.find("url=ltconfig%2Fad1.png&click_num=1") != null));
        String report = server.find("POST /adsclick/click2_stats");
        assertTrue(report, report.contains("click_url=market%3A%2F%2Fdetails%3Fid%3Dcom.example.puzzle"));
        assertTrue(report, report.contains("pic_src=ltconfig%2Fad1.png"));
        // gameId=1001 is expected to come from the game_id that AppInfo reads.
        assertTrue(report, report.contains("gameId=1001"));
        assertTrue(report, report.contains("group=2"));
        // The clicked ad's package is kept for the install report, and the store link opens with
        // no package set because no store app is installed in this test.
        assertEquals("com.example.puzzle", AdManager.getInstance(app).getPrefs().getInstallPackage());
        Intent store = nextStarted();
        assertEquals("market://details?id=com.example.puzzle", store.getDataString());
        assertNull(store.getPackage());
    }

    @Test
    public void installedPackageIsReportedOnceThenForgotten() throws Exception {
        // The package is both installed and kept as clicked, the case that is reported.
        Phone.install("com.example.one");
        AdManager.getInstance(app).getPrefs().setInstallPackage("com.example.one");

        launch();
        // Polls until the kept package is cleared, which is expected once the install report with
        // ad_type -1 has gone out.
        assertTrue(Phone.runUntil(3000, () -> "".equals(AdManager.getInstance(app).getPrefs().getInstallPackage())));
        assertTrue(server.find("GET /promo/statistics install_package=com.example.one&ad_type=-1") != null);

        server.requests.clear();
        Phone.newProcess();
        launch();
        // Waits a full second with no condition, giving any stray report time to arrive before
        // checking that none names install_package.
        Phone.runUntil(1000, () -> false);
        assertNull(server.find("install_package"));
    }
}
