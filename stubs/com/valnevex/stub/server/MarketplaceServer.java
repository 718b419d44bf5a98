/*
 * Stand-in for the marketplace's web API (sign-in, search, vehicle pages, bidding, watch list,
 * purchases, floor-plan payments, AMG, banners), which can't be had here. It is a JDK HTTPS server
 * on loopback whose data lives in stubs/data/marketplace.json; the work itself is in Marketplace.
 *
 * The app's raw config_env names the host "marketplace.test" (no port). start() serves HTTPS on a
 * free loopback port, and installs a ProxySelector that sends that host, and that host only,
 * through a small CONNECT tunnel to the server, so every HTTPS client of the JVM
 * (HttpsURLConnection, OkHttp) reaches it. The certificate is made by keytool and added to a trust
 * store (the JDK's own certificates plus this one) that the JVM then uses as its default.
 */
package com.valnevex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class MarketplaceServer {
    /** The host name that the app's config_env uses for every base URL. */
    public static final String HOST = System.getProperty("marketplace.stub.host", "marketplace.test");
    /**
     * The plain-HTTP host that the app's code itself names for the version check and the event log
     * of its DEBUG environment (AppComponents); the proxy sends it to this server's HTTP side.
     */
    public static final String PLAIN_HOST = System.getProperty("marketplace.stub.plainHost", "devserver03.corp.example");
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static MarketplaceServer running;

    public final Marketplace marketplace;
    public final int port;
    public final int tunnelPort;
    private final HttpsServer server;
    private final ServerSocket tunnel;
    private final com.sun.net.httpserver.HttpServer plain;

    private MarketplaceServer(Marketplace marketplace, int port) throws Exception {
        this.marketplace = marketplace;
        File keyStore = keyStore();
        KeyStore keys = KeyStore.getInstance(keyStore, PASSWORD);
        trust(keys.getCertificate("marketplace-stub"));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        warmUp(serverContext);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> daemon(runnable, "marketplace-stub")));
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        plain = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.setExecutor(Executors.newCachedThreadPool(runnable -> daemon(runnable, "marketplace-stub-http")));
        plain.createContext("/", this::handle);
        plain.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        tunnelPort = tunnel.getLocalPort();
        daemon(this::acceptTunnels, "marketplace-stub-tunnel").start();
    }

    /**
     * Starts the server once per JVM (later calls return the same base URL), routes HOST to it and
     * makes the JVM trust its certificate. Returns the base URL that config_env names.
     */
    public static synchronized String start() {
        try {
            if (running == null) {
                running = new MarketplaceServer(Marketplace.load(dataFile()), Integer.getInteger("marketplace.stub.port", 0));
                route(running.tunnelPort);
            }
            return "https://" + HOST + "/";
        } catch (Exception e) {
            throw new IllegalStateException("The marketplace stand-in server did not start", e);
        }
    }

    /** The running server, or null before start(). */
    public static synchronized MarketplaceServer get() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("marketplace.stub.port", args[0]);
        }
        String base = start();
        System.out.println("Marketplace stand-in: " + base + " (https://localhost:" + running.port
                + "/ directly, or through the proxy http://127.0.0.1:" + running.tunnelPort + ")");
        Thread.currentThread().join();
    }

    static File dataFile() {
        return new File(System.getProperty("marketplace.stub.data", "stubs/data/marketplace.json"));
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    /** A keystore named by marketplace.stub.keystore, or one that keytool makes now in a temporary folder. */
    private static File keyStore() throws Exception {
        String given = System.getProperty("marketplace.stub.keystore");
        if (given != null && new File(given).isFile()) {
            return new File(given);
        }
        File folder = Files.createTempDirectory("marketplace-stub").toFile();
        File file = new File(folder, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "marketplace-stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST,
                "-ext", "SAN=dns:" + HOST + ",dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        file.deleteOnExit();
        folder.deleteOnExit();
        return file;
    }

    /**
     * Writes a trust store of the JVM's trusted certificates plus the server's, points
     * javax.net.ssl.trustStore at it (TrustManagerFactory.init(null) reads it) and makes it the
     * default SSL context.
     */
    private static void trust(Certificate certificate) throws Exception {
        String current = System.getProperty("javax.net.ssl.trustStore");
        File source = current != null ? new File(current)
                : new File(System.getProperty("java.home"), "lib/security/cacerts".replace('/', File.separatorChar));
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        if (source.isFile()) {
            KeyStore existing = KeyStore.getInstance(source, password.toCharArray());
            for (String alias : Collections.list(existing.aliases())) {
                if (existing.isCertificateEntry(alias)) {
                    store.setCertificateEntry(alias, existing.getCertificate(alias));
                }
            }
        }
        store.setCertificateEntry("marketplace-stub", certificate);
        File file = File.createTempFile("marketplace-stub-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), "SunJSSE");
        trustManagers.init(store);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(null, trustManagers.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * Under Robolectric, Conscrypt is the first security provider, and the JDK's TLS classes fail
     * to initialise on its EC parameters. They are initialised here once with only the JDK's
     * providers in place; the list is then restored.
     */
    private static void warmUp(SSLContext context) {
        Provider[] providers = Security.getProviders();
        List<Provider> removed = new ArrayList<>();
        for (Provider provider : providers) {
            if (!provider.getClass().getName().startsWith("sun.") && !provider.getClass().getName().startsWith("com.sun.")
                    && !provider.getClass().getName().startsWith("org.jcp.")) {
                Security.removeProvider(provider.getName());
                removed.add(provider);
            }
        }
        try {
            context.createSSLEngine().getSupportedCipherSuites();
        } finally {
            for (Provider provider : removed) {
                Security.insertProviderAt(provider, Arrays.asList(providers).indexOf(provider) + 1);
            }
        }
    }

    /** Sends connections for HOST and PLAIN_HOST through the tunnel; every other host keeps the JVM's choice. */
    private static void route(int tunnelPort) {
        ProxySelector previous = ProxySelector.getDefault();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), tunnelPort));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() != null && (HOST.equalsIgnoreCase(uri.getHost()) || PLAIN_HOST.equalsIgnoreCase(uri.getHost()))) {
                    return List.of(proxy);
                }
                return previous != null ? previous.select(uri) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, address, e);
                }
            }
        });
    }

    /** Answers CONNECT requests by joining the client to the HTTPS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> openTunnel(client), "marketplace-stub-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void openTunnel(Socket client) {
        try (Socket socket = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = socket.getInputStream();
            String request = readHead(in);
            OutputStream out = socket.getOutputStream();
            if (request.matches("(?s)[A-Z]+ http://.*")) {
                // A plain-HTTP request through the proxy: handed to the HTTP side as it came.
                try (Socket http = new Socket(InetAddress.getLoopbackAddress(), plain.getAddress().getPort())) {
                    http.getOutputStream().write(request.getBytes(StandardCharsets.US_ASCII));
                    Thread back = daemon(() -> pipe(http, socket), "marketplace-stub-pipe");
                    back.start();
                    pipe(socket, http);
                    back.join();
                }
                return;
            }
            if (!request.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread back = daemon(() -> pipe(target, socket), "marketplace-stub-pipe");
            back.start();
            pipe(socket, target);
            back.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            String text = head.toString(StandardCharsets.US_ASCII);
            if (text.endsWith("\r\n\r\n") || text.endsWith("\n\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** One request: its parameters (query, form or JSON body) and headers, handed to Marketplace. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public Object json;

        Request(String method, String path, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        public String get(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> all(String key) {
            List<String> values = new ArrayList<>();
            for (String value : params.getOrDefault(key, List.of())) {
                for (String part : value.split(",")) {
                    if (!part.trim().isEmpty()) {
                        values.add(part.trim());
                    }
                }
            }
            return values;
        }

        public boolean has(String key) {
            return params.containsKey(key);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** One answer: status, content type, body and extra headers. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json;charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            Request request = new Request(exchange.getRequestMethod(), uri.getPath(), exchange.getRequestHeaders());
            parseForm(uri.getRawQuery(), request.params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String type = request.header("Content-Type");
            if (!text.isEmpty() && (text.startsWith("{") || text.startsWith("[")) && (type == null || type.contains("json"))) {
                request.json = Json.parse(text);
                if (request.json instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) request.json).entrySet()) {
                        if (!(entry.getValue() instanceof Map) && !(entry.getValue() instanceof List)) {
                            request.params.computeIfAbsent((String) entry.getKey(), k -> new ArrayList<>())
                                    .add(String.valueOf(entry.getValue()));
                        }
                    }
                }
            } else if (!text.isEmpty()) {
                parseForm(text, request.params);
            }
            reply = marketplace.answer(request);
        } catch (Exception e) {
            reply = Reply.json(500, Marketplace.error("Server error", "SERVER_ERROR", String.valueOf(e)));
        }
        String log = System.getenv("MARKETPLACE_STUB_LOG");
        if (log != null) {
            try (java.io.FileWriter out = new java.io.FileWriter(log, true)) {
                out.write(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status + " "
                        + new String(reply.body, 0, Math.min(300, reply.body.length), StandardCharsets.UTF_8) + "\n");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        // A HEAD request (a document's type checked before it is shown) gets the headers alone.
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(head ? new byte[0] : reply.body);
        }
    }

    private static void parseForm(String raw, Map<String, List<String>> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }
}
