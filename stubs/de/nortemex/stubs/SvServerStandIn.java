/*
 * Stand-in for the SV-Server (the smart-home server the app shows), which can't be had here: a
 * small HTTP or HTTPS server on loopback that answers from its own data. It serves the status of
 * its things under rest/things/{uid} (JSON statusInfo; 401 while it requires a login and the
 * request has none; 404 for a thing it doesn't have), the SV-Home page, the documentation PDF
 * (made with PDFBox) and, under sv-server/documentation, a redirect to that PDF. HTTPS uses the
 * key whose certificate ships as src/main/assets/certs/svserver.pem.
 */
package de.nortemex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public final class SvServerStandIn implements AutoCloseable {

    public static final String LITE_SERVER = "liteserver:LiteServer:1";
    public static final String DOCUMENTATION = "/SV-Home/technical_documentation.pdf";
    private static final String KEY_STORE = "stubs/de/nortemex/stubs/svserver.p12";
    private static final char[] KEY_PASSWORD = "svserver".toCharArray();

    /** Status of each thing by its UID. */
    public final Map<String, String> things = new ConcurrentHashMap<>();
    public volatile boolean loginRequired;
    public volatile int documentationPages = 3;
    private final HttpServer server;

    /** Starts on a free loopback port, with the lite server ONLINE. */
    public SvServerStandIn(boolean https) throws Exception {
        this(https, 0);
    }

    /** Starts on that loopback port (80 where the app gives none, as after Bonjour discovery). */
    public SvServerStandIn(boolean https, int port) throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        things.put(LITE_SERVER, "ONLINE");
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address as the app stores it, e.g. http://127.0.0.1:PORT */
    public String url() {
        String scheme = server instanceof HttpsServer ? "https" : "http";
        return scheme + "://127.0.0.1:" + server.getAddress().getPort();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/rest/things/")) {
            String status = things.get(path.substring("/rest/things/".length()));
            if (loginRequired && exchange.getRequestHeaders().getFirst("Authorization") == null) {
                send(exchange, 401, "application/json", "{\"message\":\"login required\"}");
            } else if (status == null) {
                send(exchange, 404, "application/json", "{\"message\":\"thing not found\"}");
            } else {
                send(exchange, 200, "application/json",
                        "{\"statusInfo\":{\"status\":\"" + status + "\",\"statusDetail\":\"NONE\"}}");
            }
        } else if (path.equals("/sv-server/documentation")) {
            exchange.getResponseHeaders().add("Location", DOCUMENTATION);
            send(exchange, 302, "text/plain", "");
        } else if (path.equals(DOCUMENTATION)) {
            exchange.getResponseHeaders().add("Content-Type", "application/pdf");
            byte[] pdf = documentation();
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pdf);
            }
        } else if (path.equals("/") || path.equals("/SV-Home/")) {
            send(exchange, 200, "text/html", "<html><body><h1>SV-Home</h1></body></html>");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private byte[] documentation() throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < documentationPages; i++) {
                document.addPage(new PDPage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
