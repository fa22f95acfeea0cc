/*
 * Stand-in for the remote portal (JungApplication.BASE_URL), which can't be had here: a small
 * HTTP server on loopback that keeps accounts and their devices in its own data. GET .../devices
 * checks the request's Basic credentials and answers that account's device list as the app reads
 * it (devices[].displayname, connection.connected, links.proxyUrl), or 401.
 */
package de.nortemex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PortalStandIn implements AutoCloseable {

    /** A device of an account. */
    public static final class Device {
        final String name;
        final boolean connected;
        final String proxyUrl;

        public Device(String name, boolean connected, String proxyUrl) {
            this.name = name;
            this.connected = connected;
            this.proxyUrl = proxyUrl;
        }
    }

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, List<Device>> devices = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PortalStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void addAccount(String user, String password, Device... accountDevices) {
        passwords.put(user, password);
        devices.put(user, new ArrayList<>(List.of(accountDevices)));
    }

    /** The API's base address, as JungApplication.BASE_URL gives the real one. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/0.1/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String user = user(exchange.getRequestHeaders().getFirst("Authorization"));
        if (!exchange.getRequestURI().getPath().endsWith("/devices")) {
            send(exchange, 404, "{\"message\":\"not found\"}");
        } else if (user == null) {
            send(exchange, 401, "{\"message\":\"unauthorized\"}");
        } else {
            StringBuilder json = new StringBuilder("{\"devices\":[");
            int index = 0;
            for (Device device : devices.get(user)) {
                json.append(index > 0 ? "," : "")
                        .append("{\"deviceuuid\":\"device-").append(index++)
                        .append("\",\"displayname\":").append(quote(device.name))
                        .append(",\"links\":{\"proxyUrl\":").append(quote(device.proxyUrl))
                        .append("},\"connection\":{\"connected\":").append(device.connected).append("}}");
            }
            send(exchange, 200, json.append("]}").toString());
        }
    }

    /** The account named by valid Basic credentials, else null. */
    private String user(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)),
                StandardCharsets.UTF_8).split(":", 2);
        return credentials.length == 2 && credentials[1].equals(passwords.get(credentials[0])) ? credentials[0] : null;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        SvServerStandIn.send(exchange, code, "application/json", body);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
