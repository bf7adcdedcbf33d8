// Stand-in for the file host behind the app's framesUrl and cardsUrl, which these machines cannot
// reach: a small HTTP server on 127.0.0.1 that serves the files of stubs/files. A request for
// /file/<key>/<name>/file gets the file <name>; any other path gets the file at that path. The app
// reaches it with its URLs unchanged, through the JVM's http.proxyHost and http.proxyPort.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileHost {

    public static HttpServer start(final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            boolean shared = parts.length == 5 && parts[1].equals("file") && parts[4].equals("file");
            File file = new File(folder, shared ? parts[3] : exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }
}
