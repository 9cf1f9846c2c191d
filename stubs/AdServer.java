/*
 * Stand-in for the ad server (not the real service): a plain HTTP server on 127.0.0.1 that the
 * library reaches through the proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>),
 * so each request line carries the absolute URL that the code names.
 *
 *   java stubs/AdServer.java <port> <folder>
 *
 * /adsvendor/ad answers the folder's ads.json (the ad list); any other path ending in a file name
 * that the folder holds answers that file (the ad pictures); everything else, the statistics GETs
 * and the click report POSTs, answers 200 with no body. Every request is printed on one line:
 * method, path, then its query or its form body.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        System.out.println("ad server stand-in on 127.0.0.1:" + port + ", serving " + folder);
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String detail = uri.getRawQuery() != null ? uri.getRawQuery() : body;
        System.out.println("[ad server] " + exchange.getRequestMethod() + " " + path + " " + detail);

        Path file = path.startsWith("/adsvendor/ad") ? folder.resolve("ads.json")
                : folder.resolve(path.substring(path.lastIndexOf('/') + 1));
        byte[] answer = new byte[0];
        int status = 200;
        if (Files.isRegularFile(file)) {
            answer = Files.readAllBytes(file);
        } else if (path.matches(".*\\.(png|jpg)")) {
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
