/*
 * STAND-IN, not the app's code: the AB-config endpoint of the stub server (setting bdm.ab.url).
 * Answers a request for slots "a,b" with {"status":200,"datas":{"infos_a":..,"infos_b":..}}, each slot's
 * infos read from the data file <slot>.json in the data directory (setting stub.ab.dir, default
 * stubs/stubserver/ab). A slot without a file is left out; no file at all gives an empty answer.
 */
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class AbConfigStub {
    private AbConfigStub() {
    }

    static void register(StubServer server) {
        server.register("/ab", "bdm.ab.url", ex -> {
            String slots = "";
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("slots=")) slots = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
                }
            }
            StubServer.respondJson(ex, answer(slots));
        });
    }

    static String answer(String slots) throws IOException {
        Path dir = Path.of(System.getProperty("stub.ab.dir", "stubs/stubserver/ab"));
        StringBuilder datas = new StringBuilder();
        for (String sid : slots.split(",")) {
            Path file = dir.resolve(sid.trim() + ".json");
            String infos = Files.isRegularFile(file) ? Files.readString(file).trim() : "";
            if (infos.isEmpty()) continue;
            if (datas.length() > 0) datas.append(',');
            datas.append("\"infos_").append(sid.trim()).append("\":").append(infos);
        }
        return datas.length() == 0 ? "" : "{\"status\":200,\"datas\":{" + datas + "}}";
    }
}
