/*
 * Stand-in server: a small working replacement for the app's own backend, which can't be had here.
 * The JDK's com.sun.net.httpserver on loopback; state in memory, loaded from the data files beside this one
 * (one per module, stub/<Module>.json). Each module registers the endpoints of its part of the app.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {
    public static final String SECRET = "YOUR_APP_SECRET";
    /** The modules, in load order; each is stub.NAME with data file stub/NAME.json. */
    static final String[] MODULES = {"CoreApi", "MainApi", "UncleApi", "FoundApi", "MineApi", "ShareApi", "OtherApi", "OldApi"};

    /** Handles one request; returns the answer (a JsonElement, or a String sent as it is). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A part of the server: registers its routes and loads its data. */
    public interface Module {
        void load(StubServer server, JsonObject data);
    }

    private static StubServer instance;

    private final HttpServer http;
    private final String baseUrl;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Module> modules = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every request that reached the server, newest last: "path body"; safe to read while requests arrive. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    /** The server of this JVM, started once on the port of system property stub.port (default 18080). */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.parseInt(System.getProperty("stub.port", "18080")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ServerSocket front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", port));
        baseUrl = "http://127.0.0.1:" + front.getLocalPort() + "/";
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    new Thread(() -> pass(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        reset();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Loads every module afresh from its data file: the state of a first start. */
    public synchronized void reset() {
        routes.clear();
        modules.clear();
        files.clear();
        log.clear();
        for (String name : MODULES) {
            try {
                Module m = (Module) Class.forName("stub." + name).getDeclaredConstructor().newInstance();
                modules.put(m.getClass(), m);
                m.load(this, readData(name));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Module> T module(Class<T> type) {
        return (T) modules.get(type);
    }

    /** Registers a handler for a path such as "/Account/Login_ByMac" (the part after /Api). */
    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    public String saveFile(byte[] data, String name) {
        String key = files.size() + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
        files.put(key, data);
        return baseUrl + "files/" + key;
    }

    public byte[] file(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * The app's addresses start with "//Api//" (webUrl ends in "/", the requests add "/Api/"), which the JDK's server
     * refuses before any handler runs: the front on the public port collapses the leading slashes of each request
     * line and hands the request on, one request a connection.
     */
    private void pass(Socket socket) {
        try (Socket client = socket; Socket inner = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = new java.io.BufferedInputStream(client.getInputStream());
            OutputStream out = inner.getOutputStream();
            StringBuilder head = new StringBuilder();
            long length = 0;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                String lower = line.toLowerCase();
                if (head.length() == 0) {
                    line = line.replaceFirst(" /+", " /");
                } else if (lower.startsWith("connection:")) {
                    continue;
                } else if (lower.startsWith("content-length:")) {
                    length = Long.parseLong(line.substring(15).trim());
                }
                head.append(line).append("\r\n");
            }
            out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            byte[] buf = new byte[8192];
            for (int n; length > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, length))) > 0; length -= n) {
                out.write(buf, 0, n);
            }
            out.flush();
            InputStream answer = inner.getInputStream();
            for (int n; (n = answer.read(buf)) > 0; ) {
                client.getOutputStream().write(buf, 0, n);
            }
        } catch (IOException e) {
            // the app dropped the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private JsonObject readData(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name + ".json")) {
            if (in == null) {
                return new JsonObject();
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/Api/")) {
            p = p.substring(4);
        }
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] answer;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(ex, readAll(ex.getRequestBody()));
            log.add(req.path + " " + (req.json != null ? req.json : new String(req.body, StandardCharsets.UTF_8)));
            if (req.path.startsWith("/files/") || req.path.startsWith("/Content/")) {
                // uploads, and the site's own pictures (the share logo): a placeholder where nothing was uploaded
                byte[] data = files.get(req.path.substring(req.path.lastIndexOf('/') + 1));
                if (data == null) {
                    data = Images.placeholder(req.path);
                }
                answer = data;
                type = "application/octet-stream";
            } else {
                Handler h = routes.get(req.path);
                if (h == null) {
                    status = 404;
                    answer = "{}".getBytes(StandardCharsets.UTF_8);
                } else if (req.apiCall && !req.signOk()) {
                    answer = fail(-1, "签名错误").toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    Object out;
                    synchronized (this) {
                        out = h.handle(req);
                    }
                    answer = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // the front closes each connection after one request: told so, the app's HTTP client does not keep the
        // connection for its next request (which then failed now and then with "Unexpected end of file from server")
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    // ---- answers ----

    public static JsonObject answer(int result, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else if (data != null) {
            o.addProperty("data", String.valueOf(data));
        }
        return o;
    }

    public static JsonObject ok(Object data) {
        return answer(1, "成功", data);
    }

    public static JsonObject fail(int result, String msg) {
        return answer(result, msg, null);
    }

    /** One page of a list by the request's PageIndex (from 1) and PageSize: result 1 with the rows, 2 when none are left. */
    public static JsonObject page(List<? extends JsonElement> all, Req req) {
        int size = req.has("PageSize") ? req.num("PageSize") : 10;
        int index = req.has("PageIndex") ? req.num("PageIndex") : 1;
        JsonArray rows = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            if (i >= 0) {
                rows.add(all.get(i));
            }
        }
        return rows.size() == 0 ? answer(2, "没有更多数据", rows) : ok(rows);
    }

    /** The current time as the app's beans show it. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
