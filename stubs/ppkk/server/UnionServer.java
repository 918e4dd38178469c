// Stand-in for the PPKK union server (the game's server), which can't be had here: it listens on PPKK_URL's port,
// answers /login with a union user for a ch_uid and /order with a new order whose order_info is timestamp____sign.
package ppkk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import ppkk.union.CHParams;

public class UnionServer {
    private static final AtomicLong orders = new AtomicLong();

    /** Starts the server on PPKK_URL's port; stop it with stop(0). */
    public static HttpServer start() throws IOException {
        URI url = URI.create(CHParams.getParams("PPKK_URL"));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            Map<String, String> req = new HashMap<>();
            try {
                JSONObject json = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (String key : new String[] {"PPKK_APPID", "ch_uid", "cpOrderId", "money"}) {
                    if (!json.isNull(key) && !json.optString(key).isEmpty()) req.put(key, json.optString(key));
                }
            } catch (org.json.JSONException e) {
                // an unreadable body lacks every field
            }
            boolean login = exchange.getRequestURI().getPath().equals("/login");
            for (String key : login ? new String[] {"ch_uid"} : new String[] {"cpOrderId", "money", "ch_uid"}) {
                if (!req.containsKey(key)) {
                    answer(exchange, 400, "msg", key + " is missing");
                    return;
                }
            }
            if (login) {
                answer(exchange, 200, "user_id", md5(req.get("PPKK_APPID") + ":" + req.get("ch_uid")).substring(0, 12),
                        "token", UUID.randomUUID().toString());
            } else {
                String orderSn = "PK" + System.currentTimeMillis() + "-" + orders.incrementAndGet();
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String sign = md5(orderSn + req.get("cpOrderId") + req.get("money") + req.get("ch_uid") + timestamp);
                answer(exchange, 200, "order_sn", orderSn, "order_info", timestamp + "____" + sign);
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int code, String... pairs) throws IOException {
        Map<String, String> body = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) body.put(pairs[i], pairs[i + 1]);
        byte[] bytes = new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
