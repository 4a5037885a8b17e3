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
import java.util.Collections;
import java.util.List;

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

    private static SubscriptionOrderService instance;

    private final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean failing = false;

    private SubscriptionOrderService() {
    }

    /** Registers the service on the stubs/ server once; returns it. */
    public static synchronized SubscriptionOrderService install(StubServer server) {
        if (instance == null) {
            instance = new SubscriptionOrderService();
            server.register(PREFIX, SETTING, instance::handle);
        }
        return instance;
    }

    /** The orders received so far: each the request's "subscription" object with "phead" beside it. */
    public List<JSONObject> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }

    /** For tests: while set, the server is down (answers 503 and keeps nothing). */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public void clear() {
        orders.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = StubServer.readBody(ex);
        String path = ex.getRequestURI().getRawPath();
        if (!"POST".equals(ex.getRequestMethod()) || !path.equals(PREFIX + "subscriptionOrder")) {
            StubServer.respond(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (failing) {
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
            orders.add(order);
            StubServer.respondJson(ex, "{\"success\":1}");
        } catch (Exception e) {
            StubServer.respond(ex, 400, "application/json; charset=utf-8",
                    ("{\"success\":0,\"errorResult\":{\"code\":\"400\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}}")
                            .getBytes(StandardCharsets.UTF_8));
        }
    }
}
