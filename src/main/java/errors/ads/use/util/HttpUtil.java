/*
 * Sends a map as a form-encoded POST body and reports whether the server answered 200 OK. The body
 * is built in memory first, so its byte length can fix the request's Content-Length before any
 * byte is written.
 */
package errors.ads.use.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class HttpUtil {

    // Posts the map form-encoded in that encoding; true when the server answers 200
    public static Boolean post(Map params, String encoding, String url) throws IOException {
        StringBuilder body = new StringBuilder();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values go through String.valueOf, so a null key or value is sent as the
            // text "null"; the form writes key and value with the same encoding as the body bytes.
            body.append(URLEncoder.encode(String.valueOf(entry.getKey()), encoding)).append('=')
                .append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
        }
        byte[] data = body.toString().getBytes(encoding);
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            // Fixed-length streaming sends the body unbuffered with exactly data.length as
            // Content-Length, so the write below must match it.
            con.setFixedLengthStreamingMode(data.length);
            OutputStream out = con.getOutputStream();
            out.write(data);
            out.close();
            // Any status other than 200 gives false, 201 and 204 included.
            return Boolean.valueOf(con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } finally {
            // Runs whether the write or the read throws; the IOException still reaches the caller.
            con.disconnect();
        }
    }
}
