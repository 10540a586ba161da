// Stand-in for the mobile-money payment service (a billing service): a plain HTTP server on 127.0.0.1 that
// reads form-encoded POST bodies. action=mmdeposit accepts a request and keeps its reference; action=mmstatus
// answers unpaid for a known reference and an error for an unknown one. Point CheckoutActivity.paymentUrl
// (setting easypay.url) at url().
package payment;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentServer {
    public final HttpServer server;
    public final Set<String> references = ConcurrentHashMap.newKeySet();

    public PaymentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            Map<String, String> params = new HashMap<>();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = answer(params).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public JSONObject answer(Map<String, String> params) {
        String reference = params.getOrDefault("reference", "");
        try {
            if ("mmdeposit".equals(params.get("action")) && !reference.isEmpty()) {
                references.add(reference);
                return new JSONObject().put("success", 1).put("data", "Request sent to " + params.get("phone"));
            }
            if ("mmstatus".equals(params.get("action")) && references.contains(reference)) {
                return status(reference);
            }
            return new JSONObject().put("success", 0).put("errormsg", "Unknown request");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A known payment's status: this stand-in never receives money, so it is always unpaid. */
    public JSONObject status(String reference) throws org.json.JSONException {
        return new JSONObject().put("success", 0).put("errormsg", "Payment not received");
    }

    public void stop() {
        server.stop(0);
    }
}
