package errors.cfdxvlhym.use.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PathUtil {

    // Copies every byte of in to out; neither stream is closed
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // If reading fails partway, out keeps the bytes copied until then.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
