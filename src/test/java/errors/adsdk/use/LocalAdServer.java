package errors.adsdk.use;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tests' own ad server on the proxy port that surefire sets: answers the ad list it is given,
 * the picture for each .png (the one at drop breaks off halfway, once) and 200 for the rest, and
 * keeps each request as "METHOD path query|body".
 */
final class LocalAdServer {

    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because the test thread sets these while the server thread reads them.
     */
    volatile String adList = "{}";
    volatile String drop;
    final byte[] picture;
    private final HttpServer server;

    LocalAdServer() throws IOException {
        picture = Files.readAllBytes(Paths.get("src/main/assets/ltconfig/full1.png"));
        // http.proxyPort must be set: Integer.getInteger gives null otherwise and unboxing it
        // throws.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String body = read(exchange.getRequestBody());
            requests.add(exchange.getRequestMethod() + " " + uri.getPath() + " "
                    + (uri.getRawQuery() != null ? uri.getRawQuery() : body));
            // Cleared on first match, so a retry of the same path gets the whole picture.
            if (uri.getPath().equals(drop)) {
                drop = null;
                // Length 0 selects chunked encoding; the throw ends the exchange after half the
                // bytes with no closing chunk.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(picture, 0, picture.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped");
            }
            byte[] answer = uri.getPath().toLowerCase().endsWith(".png") ? picture
                    : uri.getPath().startsWith("/adsvendor/ad") ? adList.getBytes("UTF-8") : new byte[0];
            // -1 means no body; 0 would announce a chunked one.
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        errors.cfdxvlhym.use.util.PathUtil.copyStream(in, out);
        return out.toString("UTF-8");
    }

    /** The first request that holds every part, or null. */
    String find(String... parts) {
        // A synchronizedList must be locked by hand while it is iterated.
        synchronized (requests) {
            for (String request : requests) {
                boolean all = true;
                for (String part : parts) {
                    all &= request.contains(part);
                }
                if (all) {
                    return request;
                }
            }
        }
        return null;
    }

    void stop() {
        server.stop(0);
    }
}
