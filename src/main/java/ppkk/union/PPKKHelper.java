/*
 * Sends union requests as JSON POSTs to PPKK_URL plus a path, each on a new thread, and delivers
 * the parsed answer to the listener on the main thread through PKSession.handler. chOrder merges
 * h5params over the order map before sending, and every body gets PPKK_APPID added on the worker
 * thread. The listener is called once per request: success only on HTTP 200, with the answer's
 * top-level keys as the result map.
 */
package ppkk.union;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ppkk.PKListener;
import ppkk.PKSession;

/** Talks to the union server at PPKK_URL; each answer reaches its listener on PKSession.handler. */
public class PPKKHelper {

    public static void channelLogin(Map<String, String> map, PKListener listener) {
        post("/login", map, listener);
    }

    public static void chOrder(Map<String, String> map, Map<String, String> h5params, PKListener listener) {
        Map<String, String> fields = new HashMap<>(map);
        // Keys present in both maps take h5params' value: money 6 in map and money 8 in h5params
        // sends 8.
        fields.putAll(h5params);
        post("/order", fields, listener);
    }

    private static void post(final String path, Map<String, String> fields, final PKListener listener) {
        final JSONObject body = new JSONObject(fields);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new HashMap<>();
                boolean ok = false;
                try {
                    body.put("PPKK_APPID", CHParams.getParams("PPKK_APPID"));
                    HttpURLConnection conn = (HttpURLConnection) new URL(CHParams.getParams("PPKK_URL") + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // A non-200 status still reads the error body, so a 400 carrying {"msg":"money
                    // is missing"} gives isSuccess false and the result {msg=money is missing}.
                    ok = conn.getResponseCode() == 200;
                    try (InputStream in = ok ? conn.getInputStream() : conn.getErrorStream()) {
                        JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            result.put(key, answer.optString(key));
                        }
                    }
                } catch (Exception e) {
                    // Any failure on the way, such as no connection or a body that is not JSON,
                    // ends as false with the exception's text under msg.
                    ok = false;
                    result.put("msg", String.valueOf(e));
                }
                // Copied to a final local because the posted Runnable can only capture effectively
                // final values.
                final boolean isSuccess = ok;
                PKSession.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(result, isSuccess);
                    }
                });
            }
        }).start();
    }
}
