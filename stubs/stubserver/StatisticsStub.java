/*
 * STAND-IN, not the app's code: the statistics endpoint of the stub server (setting bdm.statistics.url).
 * Keeps every record the statistics SDK stand-in uploads, so a test can read the fields that arrived.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StatisticsStub {
    private static final List<String> records = new ArrayList<>();

    private StatisticsStub() {
    }

    static void register(StubServer server) {
        server.register("/statistics", "bdm.statistics.url", ex -> {
            String body = new String(StubServer.readBody(ex), StandardCharsets.UTF_8);
            synchronized (records) {
                for (String line : body.split("\n")) {
                    if (!line.isEmpty()) records.add(line);
                }
                records.notifyAll();
            }
            StubServer.respondJson(ex, "{\"result\":1}");
        });
    }

    /** The records received so far, in order. */
    public static List<String> received() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    /** Forgets the records received so far, so a test sees only the events it posts itself. */
    public static void clear() {
        synchronized (records) {
            records.clear();
        }
    }

    /** Waits up to timeoutMs for a record whose fields (split at "||") contain field; null if none came. */
    public static String await(String field, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (records) {
            while (true) {
                for (String r : records) {
                    if (List.of(r.split("\\|\\|", -1)).contains(field)) return r;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                records.wait(left);
            }
        }
    }
}
