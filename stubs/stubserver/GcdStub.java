/*
 * STAND-IN, not the app's code: the attribution service's install-data endpoint (AppsFlyer GCD) of the
 * stub server (setting bdm.gcd.url). Like the buy-channel stand-in, it reports every device as organic.
 */
package stubserver;

public final class GcdStub {
    private GcdStub() {
    }

    static void register(StubServer server) {
        server.register("/gcd", "bdm.gcd.url", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            if (query == null || !query.contains("device_id=")) {
                StubServer.respond(ex, 400, "application/json", "{\"error\":\"device_id missing\"}".getBytes());
                return;
            }
            StubServer.respondJson(ex, "{\"af_status\":\"Organic\",\"is_first_launch\":true}");
        });
    }
}
