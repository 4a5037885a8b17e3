/*
 * STAND-IN, not the app's code: the subscription order server (ConfigSubscribe.base_url,
 * POST /api/v1/subscription/subscriptionOrder) on the stubs/ server. Like the app's interceptors
 * it reads the body as Base64(DES(json)) and the X-Signature header as
 * Base64(HmacSHA256("POST\n{path}\n{query}\n{json}")); a request whose signature doesn't match is
 * refused. It keeps the orders it receives and answers {"success":1}.
 * Setting: bdm.subscribe.url.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class SubscriptionOrderService {
    public static final String PREFIX = "/api/v1/subscription/";
    public static final String SETTING = "bdm.subscribe.url";
    /** The keys SubNetworkModule gives its signature and encryption interceptors. */
    private static final String SIGNATURE_KEY = "SIGNATURE_KEY_PLACEHOLDER";
    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    private static final List<JSONObject> orders = new ArrayList<>();
    private static volatile boolean failing = false;
    private static final AtomicInteger refused = new AtomicInteger();

    private SubscriptionOrderService() {
    }

    static void register(StubServer server) {
        server.register(PREFIX, SETTING, SubscriptionOrderService::handle);
    }

    /** The orders received so far: each the request's "subscription" object with "phead" beside it. */
    public static List<JSONObject> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }

    /** Waits up to timeoutMs for the order of this product; null if none came. */
    public static JSONObject await(String productId, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (orders) {
            while (true) {
                for (JSONObject order : orders) {
                    if (productId.equals(order.optString("productId"))) return order;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                orders.wait(left);
            }
        }
    }

    /** For tests: while set, the server is down (answers 503 and keeps nothing). */
    public static void setFailing(boolean down) {
        failing = down;
    }

    /** How many requests were refused while the server was down. */
    public static int refusedCount() {
        return refused.get();
    }

    public static void clear() {
        refused.set(0);
        synchronized (orders) {
            orders.clear();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body = StubServer.readBody(ex);
        String path = ex.getRequestURI().getRawPath();
        if (!"POST".equals(ex.getRequestMethod()) || !path.equals(PREFIX + "subscriptionOrder")) {
            StubServer.respond(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (failing) {
            refused.incrementAndGet();
            StubServer.respond(ex, 503, "text/plain", new byte[0]);
            return;
        }
        try {
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))));
            String json = new String(des.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);

            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNATURE_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal(("POST\n" + path + "\n" + query + "\n" + json).getBytes(StandardCharsets.UTF_8));
            String signature = ex.getRequestHeaders().getFirst("X-Signature");
            byte[] given = signature == null ? new byte[0] : Base64.getMimeDecoder().decode(signature);
            if (!MessageDigest.isEqual(expected, given)) {
                StubServer.respond(ex, 401, "application/json; charset=utf-8",
                        "{\"success\":0,\"errorResult\":{\"code\":\"401\",\"message\":\"bad signature\"}}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject request = new JSONObject(json);
            JSONObject order = request.getJSONObject("subscription");
            order.put("phead", request.optJSONObject("phead"));
            synchronized (orders) {
                orders.add(order);
                orders.notifyAll();
            }
            StubServer.respondJson(ex, "{\"success\":1}");
        } catch (Exception e) {
            StubServer.respond(ex, 400, "application/json; charset=utf-8",
                    ("{\"success\":0,\"errorResult\":{\"code\":\"400\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}}")
                            .getBytes(StandardCharsets.UTF_8));
        }
    }
}
