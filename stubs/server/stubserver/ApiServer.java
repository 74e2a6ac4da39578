// Stand-in for the app's API server. The app reaches it as an HTTP proxy (http.proxyHost/Port), so
// request lines carry absolute URIs. It answers the three API routes of api.app-server.example from
// a data folder and serves every other address as a file from <data>/www/<host><path>.
package stubserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public final class ApiServer {
    private static final String API_HOST = "api.app-server.example";
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern UPDATED = Pattern.compile("\"updated\"\\s*:\\s*\"?([0-9]+)");
    private static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";

    private record Reply(int status, String type, byte[] body) { }

    private final File dataDir;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> daemon(r, "stub-api-connection"));

    private ApiServer(File dataDir, ServerSocket socket) { this.dataDir = dataDir; this.socket = socket; }

    /** Serves dataDir on 127.0.0.1:port (0 = a free port) until stop(). */
    public static ApiServer start(File dataDir, int port) throws IOException {
        ApiServer server = new ApiServer(dataDir, new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        daemon(server::acceptLoop, "stub-api-server").start();
        return server;
    }

    public int port() { return socket.getLocalPort(); }

    /** Daemon threads never keep a test JVM alive. */
    private static Thread daemon(Runnable r, String name) { Thread t = new Thread(r, name); t.setDaemon(true); return t; }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    /** Args: data folder, optional port. Prints the port, then serves until killed. */
    public static void main(String[] args) throws Exception {
        ApiServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.port());
        new CountDownLatch(1).await();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> handle(client));
            } catch (IOException | RejectedExecutionException e) { return; } // closed by stop()
        }
    }

    private void handle(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            // Only a body with a Content-Length is read. A request body sent with chunked transfer
            // coding, which HTTP/1.1 servers are expected to accept, is not decoded and is read as
            // empty.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0").trim()));
            Reply reply;
            try { // absolute form "http://host/path?q" through the proxy, or origin form "/path" with a Host header
                URI uri = URI.create(request.length > 1 ? request[1] : "/");
                String host = uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
                Map<String, String> params = form(uri.getRawQuery());
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                reply = route(host.toLowerCase(Locale.ROOT), uri.getPath() == null ? "" : uri.getPath(), params);
            } catch (IllegalArgumentException e) {
                reply = text(400, "bad request");
            }
            int s = reply.status();
            // Every reply carries Connection: close and the socket is closed after it, so unlike a
            // default HTTP/1.1 server no connection is kept open for a further request.
            String head = "HTTP/1.1 " + s + (s == 200 ? " OK" : s == 403 ? " Forbidden" : s == 404 ? " Not Found" : " Bad Request")
                    + "\r\nContent-Type: " + reply.type() + "\r\nContent-Length: " + reply.body().length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = c.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request[0])) out.write(reply.body());
            out.flush();
        } catch (IOException | RuntimeException ignored) { } // a broken connection only ends that request
    }

    private Reply route(String host, String path, Map<String, String> params) throws IOException {
        if (host.equals(API_HOST) && path.matches("/(locations|data|time)")) {
            boolean tokenOk = read(new File(dataDir, "token.txt")).trim().equals(params.get("token"));
            String location = params.getOrDefault("location", "");
            if (path.equals("/time")) {
                if (!tokenOk) return new Reply(200, JSON, utf8("{\"state\":\"0\",\"msg\":\"token\"}"));
                String updated = updatedOf(location);
                return new Reply(200, JSON, utf8(updated == null ? "{\"state\":\"0\",\"msg\":\"location\"}" : "{\"state\":\"1\",\"msg\":\"" + updated + "\"}"));
            }
            if (!tokenOk) return text(403, "wrong token");
            if (path.equals("/locations")) return file(new File(dataDir, "locations.json"));
            if (!location.matches("[A-Za-z0-9_-]+")) return text(404, "unknown location");
            return file(new File(dataDir, "master/" + location + ".json"));
        }
        if (host.isEmpty() || path.contains("..")) return text(404, "not found");
        // Unlike a real HTTP proxy, nothing is forwarded. Any host other than the API host is
        // answered from the local www folder, and a file that is not there gives 404.
        return file(new File(dataDir, "www/" + host + (path.isEmpty() || path.equals("/") ? "/index" : path)));
    }

    /** The "updated" value of the record with this id in locations.json, or null. */
    private String updatedOf(String location) throws IOException {
        Matcher object = OBJECT.matcher(read(new File(dataDir, "locations.json")));
        while (object.find()) {
            Matcher id = ID.matcher(object.group()), updated = UPDATED.matcher(object.group());
            if (id.find() && id.group(1).equals(location) && updated.find()) return updated.group(1);
        }
        return null;
    }

    private static Reply file(File f) throws IOException {
        if (!f.isFile()) return text(404, "not found");
        String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png"
                : ext.equals("kml") ? "application/vnd.google-earth.kml+xml; charset=utf-8"
                : ext.equals("html") ? "text/html; charset=utf-8" : ext.equals("json") ? JSON : TEXT;
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    private static Reply text(int status, String body) { return new Reply(status, TEXT, utf8(body)); }

    private static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static String read(File f) throws IOException {
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Parses a=b&c=d, URL-decoded as UTF-8. */
    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Reads one header line (ISO-8859-1) without its CR LF; "" at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) if (b != '\r') line.append((char) b);
        return line.toString();
    }
}
