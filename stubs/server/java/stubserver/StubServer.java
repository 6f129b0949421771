/*
 * Local stand-in for the app's own servers (api.dunno.ai, data.dunno.ai, the config and sale-off
 * hosts, ...) and for the outside web services that it calls (Google translate and TTS, Bing,
 * phonetizer, ...). Nothing here is the real service: it answers on this machine only, over http
 * (port 80) and https (port 443), for every host name in stubs/server/hosts.txt, computing each
 * answer from the request and from its in-memory state. Any path without a route answers 404.
 *
 * Tests call StubServer.start() (once per JVM); `main` runs it alone. At start it writes the hosts
 * file named by -Djdk.net.hosts.file (default target/stub-hosts) that points every host name at the
 * loopback address it bound, so a JVM started with that property reaches it without app changes.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends each request on ports 80 and 443 of the first free loopback address to the first
 * registered route whose method, host and whole path match, and turns a handler's exception into a
 * 500 carrying its text. start() builds the server once per JVM: it registers every area's routes,
 * binds, then writes the hosts file. awaitQuiet reads the counters that dispatch updates around
 * every answer.
 */
public final class StubServer {

    /** Folder of the server's files (hosts.txt, words.json, server.p12), relative to the project root. */
    public static final Path DIR = Paths.get(System.getProperty("stub.dir", "stubs/server"));

    /** The server's memory; handlers read and change it, and so may a test. */
    public static final class State {
        /** Latest dictionary database version per language ("vi", "en", ...) in config_android.json;
         *  0 by default, as PrefHelper stores by default, so no update prompt follows a start. */
        public final Map<String, Integer> dbVersions = new ConcurrentHashMap<>();
        /** Sale-off percent; 0 = no sale. */
        public volatile int salePercent = 0;
        /** App version that the sale-off answer reports ("" = none). */
        public volatile String appVersion = "";
        /** Share of starts that get the premium and rating prompts (premiumProb); 0 = none. */
        public volatile float premiumProb = 0;
        /** While true the exam server (api/exam/...) cannot be reached: it answers 503. */
        public volatile boolean examServerDown = false;
    }

    /** One request, with the groups of the path pattern that matched it. */
    public static final class Request {
        public final String method, host, path;
        public final Map<String, String> query;
        public final byte[] body;
        public final Matcher match;
        private final HttpExchange exchange;

        Request(HttpExchange ex, String host, Matcher match) throws IOException {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.host = host;
            this.path = ex.getRequestURI().getPath();
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            this.match = match;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String group(int i) {
            return match.group(i);
        }
    }

    public static final class Response {
        public final int status;
        public final String type;
        public final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(Object value) {
            return new Response(200, "application/json; charset=utf-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method, host;
        final Pattern path;
        final Handler handler;

        Route(String method, String host, Pattern path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();
    private static StubServer running;
    /** Requests being answered, and when the last answer went out (System.nanoTime), for awaitQuiet. */
    private static final AtomicInteger answering = new AtomicInteger();
    private static volatile long lastAnswer;

    public final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    private InetAddress address;

    private StubServer() {
        // Each area registers its endpoints here.
        Translate.register(this);
        DictionaryDatabase.register(this);
        AppConfig.register(this);
        Notebook.register(this);
        Lock.register(this);
        Exams.register(this);
        Dictionary.register(this);
        Account.register(this);
        Forum.register(this);
    }

    /**
     * Adds a route: method, host (null for any host) and a regular expression for the whole path.
     */
    public StubServer route(String method, String host, String pathRegex, Handler handler) {
        routes.add(new Route(method, host, Pattern.compile(pathRegex), handler));
        return this;
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer server = new StubServer();
            server.listen();
            running = server;
        }
        return running;
    }

    /** The loopback address that the host names point at. */
    public InetAddress address() {
        return address;
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("server.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // 127.0.0.1 first; another process (say a second test run on this machine) may hold its
        // ports, then the next loopback address.
        for (int last = 1; ; last++) {
            InetAddress candidate = InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) last});
            HttpServer http = null;
            try {
                http = HttpServer.create(new InetSocketAddress(candidate, 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(candidate, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", this::dispatch);
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stub-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    s.start();
                }
                address = candidate;
                break;
            } catch (BindException e) {
                if (http != null) http.stop(0);
                if (last >= 64) throw e;
            }
        }
        writeHostsFile();
    }

    private void writeHostsFile() throws IOException {
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        for (String name : Files.readAllLines(DIR.resolve("hosts.txt"))) {
            if (!name.isBlank()) hosts.append(address.getHostAddress()).append(' ').append(name.trim()).append('\n');
        }
        Path file = Paths.get(System.getProperty("jdk.net.hosts.file", "target/stub-hosts"));
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        Path tmp = Files.createTempFile(file.toAbsolutePath().getParent(), "hosts", ".tmp");
        Files.writeString(tmp, hosts);
        Files.move(tmp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                java.nio.file.StandardCopyOption.ATOMIC_MOVE);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswer = System.nanoTime();
            answering.decrementAndGet();
        }
    }

    /**
     * Waits (at most 10 s) until no request is being answered and none was answered in the last
     * 300 ms, so that the app's callbacks of a test that has ended have reached their threads.
     */
    public static void awaitQuiet() throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while ((answering.get() > 0 || System.nanoTime() - lastAnswer < 300_000_000L) && System.nanoTime() < end) {
            Thread.sleep(20);
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Response response = null;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            for (Route route : routes) {
                if (!route.method.equals(ex.getRequestMethod())) continue;
                if (route.host != null && !route.host.equals(host)) continue;
                Matcher m = route.path.matcher(path);
                if (m.matches()) {
                    response = route.handler.handle(new Request(ex, host, m));
                    break;
                }
            }
            if (response == null) response = Response.text(404, "Not found: " + path);
        } catch (Exception e) {
            response = Response.text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", response.type);
        // a length sets Content-Length (the app's download progress reads it); -1 sends no body
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        if (response.body.length > 0) ex.getResponseBody().write(response.body);
        ex.close();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("Stub server on " + server.address().getHostAddress() + " ports 80 and 443; hosts file "
                + System.getProperty("jdk.net.hosts.file", "target/stub-hosts"));
        Thread.currentThread().join();
    }
}
