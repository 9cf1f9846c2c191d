/*
 * Abstract AsyncTask base adding no members; concrete subclasses must supply doInBackground.
 */
package errors.adsdk.use.util;

import android.os.AsyncTask;

public abstract class AsyncJob extends AsyncTask {
}
