// Replacement of the app's back-end, the A/B and remote config service that AbManager posts to: a small HTTP
// server on this machine's loopback (ephemeral port). It serves the experiments of experiments.json beside it
// at /ab, picks a device's group from its device id, and keeps the request bodies it received. No other path is
// served (404).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer implements AutoCloseable {
    public static final String AB_PATH = "/ab";

    /** The bodies of the requests received, in order, on any path. */
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final JSONObject products;
    private final HttpServer server;

    public BackendServer() throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getResourceAsStream("experiments.json")) {
            products = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The host to give the app's settings. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        bodies.add(body);
        if (!exchange.getRequestURI().getPath().equals(AB_PATH)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out;
        try {
            out = answerAb(body).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answerAb(String body) throws JSONException {
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            request = new JSONObject();
        }
        String productId = String.valueOf(request.opt("product_id"));
        JSONObject product = products.optJSONObject(productId);
        if (product == null) {
            return new JSONObject().put("code", 1).put("msg", "unknown product_id " + productId);
        }
        JSONArray groups = product.getJSONArray("groups");
        JSONObject group = groups.getJSONObject(Math.floorMod(request.optString("device_id").hashCode(), groups.length()));
        JSONObject data = new JSONObject()
                .put("ab_id", product.getString("ab_id"))
                .put("group_id", group.getString("group_id"))
                .put("server_time", System.currentTimeMillis())
                .put("country", request.optString("country"))
                .put("detail", group.getJSONObject("detail"));
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
