/*
 * Posts runnables to a Handler bound to the main looper; prepare must run before execute.
 */
package errors.ads.use.util.task;

import android.os.Handler;
import android.os.Looper;

// Runs tasks on the main thread
public final class TaskRunner {

    /**
     * Null until prepare runs, so execute before that throws NullPointerException.
     */
    private static Handler handler = null;

    public static void prepare() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void execute(Runnable task) {
        handler.post(task);
    }
}
