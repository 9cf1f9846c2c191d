package errors.ads.use.util.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Opens a link in whatever handles it (the browser for http), in a new task
public final class OpenUrlTask implements Runnable {

    private final Context context;
    private final String url;

    public OpenUrlTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public final void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This throws ActivityNotFoundException when nothing handles the link.
        context.startActivity(intent);
    }
}
