/*
 * Lets tests reset the ad library, open LaunchActivity, read what it shows and drive the main
 * looper. newProcess cancels the timer of a RotatingView held by AdManager, if there is one, then
 * clears the static instance field of each listed class so the next access builds new objects. The
 * reflection helpers read or write private fields, static ones when the target is null.
 */
package errors.adsdk.use;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import errors.ads.use.util.info.AppInfo;
import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.cfdxvlhym.use.ads.PromtConfig;
import errors.cfdxvlhym.use.banner.AdStyleFactory;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a fresh process for the library's singletons, launches, the main looper, fields. */
final class Phone {

    /** The app's main activity that the shipped config names. */
    static final String MAIN = "com.example.game.MainActivity";

    static void newProcess() throws Exception {
        Object manager = field(AdManager.class, null, "instance");
        Object view = manager == null ? null : field(AdManager.class, manager, "adView");
        if (view != null && view.getClass().getSimpleName().equals("RotatingView")) {
            Timer timer = (Timer) field(view.getClass(), view, "timer");
            // Cancelled before the instance is dropped, since a Timer thread keeps running until
            // cancelled.
            if (timer != null) {
                timer.cancel();
            }
        }
        Class<?>[] singletons = { AdManager.class, AdLoader.class, AdPrefs.class, PromtConfig.class,
                AdStyleFactory.class, AppInfo.class, LaunchActivity.class };
        for (Class<?> type : singletons) {
            setField(type, null, "instance", null);
        }
    }

    /** The user opens the app. */
    static ActivityController<LaunchActivity> launch() {
        // setup() takes the activity through create, start and resume, so its view is in place on
        // return.
        return Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    /** The ad view that the activity shows, or null. */
    static View screen(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Installs a user (non-system) app of that package. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A fresh ApplicationInfo has no flags set, so the package is not marked as a system app.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static Object field(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones, and
        // throws NoSuchFieldException for an absent name.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper, with real time passing, until the condition holds or time is up. */
    static boolean runUntil(long millis, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        // The do-while makes at least one pass even when millis is 0; with 8000 there are at most
        // about 160 passes of idle plus a 50 ms sleep.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < deadline);
        return false;
    }

    static Intent nextStarted() {
        // Unlike peek, this removes the intent from the queue, so a second call returns the next
        // one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

}
