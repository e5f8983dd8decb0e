// Stand-in for the ad library's servers (ad server, UI image CDN, tracking and media hosts): a small HTTP server
// that answers from the data file ads.properties beside it and records every request.
package adserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 at a free port. The run makes it the JVM's HTTP proxy ({@link #useAsHttpProxy()}), so
 * requests for the library's hosts reach it in absolute-URI form ("GET http://adserver.example/... HTTP/1.1");
 * a request in origin form is taken for its Host header. Requests on the SDK's ad request paths are answered by
 * the publisher id in their "s" parameter; every other path by its entry in the data file.
 */
public final class AdServer implements Closeable {
    private final File mDirectory;
    private final Properties mData = new Properties();
    private final ServerSocket mSocket;
    private final List<String> mHits = new ArrayList<>();

    /** Starts the server on the data of stubs/adserver (below the working directory, the project's). */
    public static AdServer start() throws IOException {
        return new AdServer(new File(System.getProperty("user.dir"), "stubs/adserver"));
    }

    public AdServer(File directory) throws IOException {
        mDirectory = directory;
        try (Reader reader = Files.newBufferedReader(new File(directory, "ads.properties").toPath())) {
            mData.load(reader);
        }
        mSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "adserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return mSocket.getLocalPort();
    }

    /** Points the JVM's standard HTTP proxy settings at this server. */
    public AdServer useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    /** Every request so far, in arrival order, as "GET http://host/path?query". */
    public synchronized List<String> hits() {
        return new ArrayList<>(mHits);
    }

    /** The requests whose line contains part. */
    public synchronized List<String> hits(String part) {
        List<String> found = new ArrayList<>();
        for (String hit : mHits) {
            if (hit.contains(part)) {
                found.add(hit);
            }
        }
        return found;
    }

    /** Stops the server, and takes the JVM's HTTP proxy settings back if they point at it. */
    @Override
    public void close() throws IOException {
        if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        mSocket.close();
    }

    private void accept() {
        while (!mSocket.isClosed()) {
            try {
                Socket socket = mSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "adserver-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            String host = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.regionMatches(true, 0, "Host:", 0, 5)) {
                    host = line.substring(5).trim();
                }
            }
            String target = requestLine.length > 1 ? requestLine[1] : "/";
            String url = target.startsWith("/") ? "http://" + host + target : target;
            synchronized (this) {
                mHits.add(requestLine[0] + " " + url);
            }
            answer(URI.create(url), s.getOutputStream());
        } catch (IOException | RuntimeException e) {
            System.err.println("adserver: " + e);
        }
    }

    private void answer(URI uri, OutputStream out) throws IOException {
        String path = uri.getRawPath();
        Map<String, String> headers = new TreeMap<>();
        String file;
        if ((" " + mData.getProperty("sdk.paths", "") + " ").contains(" " + path + " ")) {
            String publisher = query(uri.getRawQuery(), "s");
            file = mData.getProperty("publisher." + publisher, mData.getProperty("publisher.*"));
            for (String name : mData.stringPropertyNames()) {
                if (name.startsWith("sdk.header.")) {
                    headers.put(name.substring("sdk.header.".length()), mData.getProperty(name));
                }
            }
        } else {
            file = mData.getProperty("path." + path);
            for (String name : mData.stringPropertyNames()) {
                if (file == null && name.startsWith("path.") && name.contains("*")
                        && Pattern.matches(glob(name.substring(5)), path)) {
                    file = mData.getProperty(name);
                }
            }
        }
        if (file == null) {
            write(out, "404 Not Found", "text/plain", headers, "not found\n".getBytes(StandardCharsets.UTF_8));
        } else if (file.isEmpty()) {
            write(out, "200 OK", "text/plain", headers, new byte[0]);
        } else {
            write(out, "200 OK", contentType(file), headers, Files.readAllBytes(new File(mDirectory, file).toPath()));
        }
    }

    private static void write(OutputStream out, String status, String type, Map<String, String> headers, byte[] body)
            throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
                .append("Content-Type: ").append(type).append("\r\n")
                .append("Content-Length: ").append(body.length).append("\r\n")
                .append("Connection: close\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name)) {
                    return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
                }
            }
        }
        return null;
    }

    private static String glob(String pattern) {
        String[] parts = pattern.split("\\*", -1);
        StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
        for (int i = 1; i < parts.length; i++) {
            regex.append(".*").append(Pattern.quote(parts[i]));
        }
        return regex.toString();
    }

    private static String contentType(String file) {
        if (file.endsWith(".xml")) {
            return "application/xml; charset=utf-8";
        } else if (file.endsWith(".png")) {
            return "image/png";
        } else if (file.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
