/*
 * AsyncTask that saves one AdImage's url into the host's picture directory under getFileName(),
 * where AdImage.loadDrawable later reads it. All the work runs in doInBackground, which always
 * returns null and reports no progress or result.
 */
package errors.cfdxvlhym.use.ads;

import android.os.AsyncTask;

import errors.cfdxvlhym.use.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageDownloadTask extends AsyncTask {

    final AdImage item;

    ImageDownloadTask(AdImage item) {
        this.item = item;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String path = this.item.host.getPicDir();
        File fdir = new File(path);
        // mkdir creates only the last directory level, so the parent of the picture directory must
        // already exist.
        if (!fdir.exists())
            fdir.mkdir();

        FileOutputStream fo = null;
        InputStream is = null;
        HttpURLConnection con = null;
        File file = new File(this.item.host.getPicDir() + item.getFileName());
        StringBuilder sb = new StringBuilder();
        sb.append("pic download location:").append(file.getAbsolutePath());
        // An existing file is never downloaded again; a failed download deletes what it wrote.
        if (!file.exists())
            try {
                con = (HttpURLConnection) (new URL(item.url)).openConnection();
                is = con.getInputStream();
                fo = new FileOutputStream(file);
                PathUtil.copyStream(is, fo);
                is.close();
                fo.close();
                con.disconnect();
            } catch (Exception exception) {
                // Each handle is null-checked because the failure can happen before it was
                // assigned, and a close error is only printed so that the partial file still gets
                // deleted.
                try {
                    if (is != null)
                        is.close();
                    if (fo != null)
                        fo.close();
                    if (con != null)
                        con.disconnect();
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                exception.printStackTrace();
                file.delete();
            }
        return null;
    }
}
