// Stand-in for the file host behind the app's framesUrl and cardsUrl, which these machines cannot
// reach: a small HTTPS server on 127.0.0.1 that serves the files of stubs/files. A request for
// /file/<key>/<name>/file gets the file <name>; any other path gets the file at that path. The app
// reaches it with its URLs unchanged, through the JVM's https.proxyHost and https.proxyPort: each
// CONNECT tunnel ends here in TLS, under a certificate for www.mediafire.com that keytool makes
// once per JVM and that the JVM's default HTTPS socket factory is set to trust.
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class FileHost {

    public static ServerSocket start(final File folder) throws Exception {
        final SSLContext tls = tls();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket, tls, folder)).start();
                }
            } catch (IOException closed) {
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
        return server;
    }

    /** One key store for the whole JVM, so that every Robolectric sandbox trusts every host. */
    private static SSLContext tls() throws Exception {
        char[] password = "stubhost".toCharArray();
        String store = System.getProperty("stubs.hostKeys");
        if (store == null) {
            store = Files.createTempDirectory("host").resolve("host.p12").toString();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keyalg", "RSA", "-alias", "host", "-dname", "CN=www.mediafire.com",
                    "-ext", "SAN=dns:www.mediafire.com", "-validity", "2", "-keystore", store,
                    "-storepass", "stubhost", "-keypass", "stubhost").inheritIO().start().waitFor();
            System.setProperty("stubs.hostKeys", store);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    private static void serve(Socket socket, SSLContext tls, File folder) {
        try (Socket tunnel = socket) {
            head(tunnel.getInputStream());
            tunnel.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(tunnel, null, tunnel.getPort(), false);
            ssl.setUseClientMode(false);
            String path = head(ssl.getInputStream()).split(" ")[1];
            String[] parts = path.split("/");
            boolean shared = parts.length == 5 && parts[1].equals("file") && parts[4].equals("file");
            File file = new File(folder, shared ? parts[3] : path);
            boolean found = file.isFile();
            OutputStream out = ssl.getOutputStream();
            out.write(("HTTP/1.1 " + (found ? "200 OK" : "404 Not Found") + "\r\nContent-Length: " + (found ? file.length() : 0)
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            if (found)
                Files.copy(file.toPath(), out);
            out.flush();
            ssl.close();
        } catch (IOException e) {
        }
    }

    /** Reads a request head a byte at a time, so that nothing after it is taken, and gives its first line. */
    private static String head(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1)
            head.append((char) c);
        return head.toString().split("\r\n")[0];
    }
}
