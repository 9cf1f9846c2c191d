/*
 * Drives the ad library's launch screen under Robolectric and prints what happens, as one JUnit
 * test that can also be started from main. Each launch builds and sets up LaunchActivity through
 * Phone and prints the tree of the view it shows. When there is no countdown badge it taps the
 * first image button, then runs the main looper until some activity has been started and reports
 * it. After a further fixed wait it prints the stored ad preferences and the files in the picture
 * folder. Nothing is reset between the two launches.
 */
package errors.adsdk.use;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import errors.cfdxvlhym.use.ads.AdImage;
import errors.cfdxvlhym.use.ads.AdPrefs;
import errors.cfdxvlhym.use.views.SkipView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the phone. Opens the app (LaunchActivity) as a user would, lets the
 * countdown run, prints what the screen shows and the activity that it starts; then opens the app
 * a second time, after the ad refresh that leaving the splash started.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHost {

    public static void main(String[] args) {
        // Runs the test class outside a build tool; the exit code is 0 only when every test
        // passed, so a script can check it.
        Result result = JUnitCore.runClasses(LaunchHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void openTheAppTwice() throws Exception {
        launch("First launch");
        launch("Second launch");
    }

    private void launch(String title) throws Exception {
        System.out.println("== " + title);
        View content = Phone.screen(Phone.launch().get());
        if (content == null) {
            System.out.println("  no ad screen");
        } else {
            print(content, "  ");
        }
        Application app = RuntimeEnvironment.getApplication();
        // The badge check looks only at the last child of the shown view; a null screen skips the
        // tap altogether.
        if (content != null && !hasBadge(content)) {
            System.out.println("  (no countdown: the user taps the game picture)");
            firstButton(content).performClick();
        }
        // peek leaves the intent queued so the next line can still take it; the wait is capped at
        // 8 seconds of real time.
        Phone.runUntil(8000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("  started: " + (started == null ? "nothing" : started.getComponent().getClassName()));
        // The refresh that leaving the splash started: the list, then the pictures
        Phone.runUntil(3000, () -> false);
        AdPrefs prefs = AdPrefs.getInstance(app);
        System.out.println("  stored: net_ads_type=" + prefs.getNetAdsType() + " isShow="
                + prefs.getPrefs().getString("isShow", "(none)") + " showType="
                + prefs.getPrefs().getString("showType", "(none)"));
        String[] pictures = new File(AdManager.getInstance(app).getPicDir()).list();
        System.out.println("  pic dir: " + (pictures == null ? "[]" : Arrays.toString(pictures)));
    }

    private boolean hasBadge(View view) {
        return view instanceof ViewGroup && ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1) instanceof SkipView;
    }

    private ImageButton firstButton(View view) {
        if (view instanceof ImageButton) {
            return (ImageButton) view;
        }
        // Searches depth-first in child order, so the button found is the earliest one in tree
        // order; returns null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageButton button = firstButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    private void print(View view, String indent) throws Exception {
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof SkipView) {
            line += " (countdown badge, " + (view.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ")";
        } else if (view instanceof ImageButton) {
            Drawable background = view.getBackground();
            if (background instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
                // Samples the centre pixel and masks off alpha, so 0xff336699 prints as #336699.
                line += " picture " + bitmap.getWidth() + "x" + bitmap.getHeight() + " "
                        + String.format("#%06x", bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff);
            }
            View.OnClickListener listener = shadowOf(view).getOnClickListener();
            if (listener != null) {
                String target = listener.getClass().getSimpleName();
                // Only a listener whose class is named ClickHandler is read for its private ad
                // field; any other listener is reported as leading to the main activity.
                if (target.equals("ClickHandler")) {
                    target = "ad " + ((AdImage) Phone.field(listener.getClass(), listener, "ad")).getUrl();
                } else {
                    target = "main activity (" + target + ")";
                }
                line += ", opens " + target;
            }
        }
        System.out.println(line);
        // Children print two spaces deeper than their parent.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
