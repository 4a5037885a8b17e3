/*
 * STAND-IN, not the app's code: the sleep-audio content server (SleepAudioApi) the app's content
 * comes from. It serves the catalogue in stubs/stubserver/content/catalogue.json and the files it
 * points to: tones generated as small WAV files and plain PNG placeholder images.
 *
 * The API: POST /ISO1816002 (tab list), /ISO1816003 (card page by cursor), /ISO1816014 (all of a
 * card), /ISO1816012 (batch resources). Like the app's client, a request body is
 * Base64(DES(json)) with the key ConfigSleepAudio.Network.desKey and carries the header
 * X-Signature = Base64(HMAC-SHA256(accessKey, "POST\n<path>\n<query>\n<json>")); the reply is the
 * JSON envelope {errorCode, message, data, nextCursor}, encrypted the same way and marked with
 * the header Server-Encrypt: true. Errors are answered with errorCode != 0.
 *
 * install() adds it to the StubServer; the setting bdm.sleepaudio.url (the app's base URL)
 * then points at http://127.0.0.1:<port>/sleepaudio/, and the files are under /sleepaudio/files/.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the content API and its media from a JSON catalogue that install() reads once and indexes
 * into audio, album and card maps by id. An API POST is Base64-decoded, DES-decrypted, checked
 * against an HMAC-SHA256 signature of method, path, query and JSON, and must carry phead. It is
 * then dispatched by path to the tab list, a four-item card page whose nextCursor is the next
 * item's id or -1, a whole card, or batch resources. ApiError and JSONException become an
 * errorCode envelope, and the reply is encrypted the same way. Files are generated on request:
 * sine-tone WAVs and one-colour PNGs.
 */
public final class ContentServer {
    public static final String SETTING = "bdm.sleepaudio.url";
    /** The secrets the app is built with (ConfigSleepAudio.Network). */
    static final String DES_KEY = "YOUR_DES_KEY";
    static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    static final int PAGE_SIZE = 4;

    public static final int ERR_SIGNATURE = 10001;
    public static final int ERR_BAD_REQUEST = 10002;
    public static final int ERR_NOT_FOUND = 10003;
    public static final int ERR_CURSOR = 10004;

    private final StubServer server;
    private final JSONObject catalogue;
    private final Map<Long, JSONObject> audio = new LinkedHashMap<>();
    private final Map<Long, JSONObject> albums = new LinkedHashMap<>();
    private final Map<Long, JSONObject> cards = new LinkedHashMap<>();

    private ContentServer(StubServer server, JSONObject catalogue) throws JSONException {
        this.server = server;
        this.catalogue = catalogue;
        index(catalogue.getJSONArray("audio"), audio, "id");
        index(catalogue.getJSONArray("albums"), albums, "id");
        index(catalogue.getJSONArray("cards"), cards, "cardId");
    }

    private static ContentServer instance;

    /** Registers the content API and files on the stubs/ server once (catalogue from stub.content.catalogue or the default file); returns it. */
    public static synchronized ContentServer install(StubServer server) {
        if (instance != null) return instance;
        String file = System.getProperty("stub.content.catalogue", "stubs/stubserver/content/catalogue.json");
        ContentServer content;
        try {
            content = new ContentServer(server, new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("content catalogue " + file + " could not be read", e);
        }
        for (String path : new String[]{"/ISO1816002", "/ISO1816003", "/ISO1816014", "/ISO1816012"}) {
            server.register(path, null, content::handleApi);
        }
        server.register("/sleepaudio/", SETTING, content::handleFiles);
        instance = content;
        return content;
    }

    private static void index(JSONArray array, Map<Long, JSONObject> map, String key) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            map.put(o.getLong(key), o);
        }
    }

    // ------------------------------------------------------------------ API

    private void handleApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        JSONObject reply;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new ApiError(ERR_BAD_REQUEST, "POST only");
            String json = decrypt(StubServer.readBody(ex));
            String query = ex.getRequestURI().getRawQuery();
            String expected = sign("POST\n" + path + "\n" + (query == null ? "" : query) + "\n" + json);
            if (!expected.equals(ex.getRequestHeaders().getFirst("X-Signature"))) {
                throw new ApiError(ERR_SIGNATURE, "signature mismatch");
            }
            JSONObject body;
            try {
                body = new JSONObject(json);
            } catch (Exception e) {
                throw new ApiError(ERR_BAD_REQUEST, "body is not JSON");
            }
            if (body.optJSONObject("phead") == null) throw new ApiError(ERR_BAD_REQUEST, "phead missing");
            switch (path) {
                case "/ISO1816002": reply = tabList(body); break;
                case "/ISO1816003": reply = cardPage(body); break;
                case "/ISO1816014": reply = envelope(cardDetails(card(body.optLong("cardId")), 0, Integer.MAX_VALUE)); break;
                default: reply = resources(body); break;
            }
        } catch (ApiError e) {
            reply = error(e.code, e.getMessage());
        } catch (JSONException e) {
            reply = error(ERR_BAD_REQUEST, "bad request: " + e.getMessage());
        }
        byte[] out = encrypt(reply.toString());
        ex.getResponseHeaders().set("Server-Encrypt", "true");
        StubServer.respond(ex, 200, "application/json; charset=utf-8", out);
    }

    private JSONObject tabList(JSONObject body) throws ApiError, JSONException {
        JSONArray ids = body.optJSONArray("tabIds");
        if (ids == null || ids.length() == 0) throw new ApiError(ERR_BAD_REQUEST, "tabIds missing");
        JSONArray tabs = catalogue.getJSONArray("tabs");
        JSONArray data = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            for (int t = 0; t < tabs.length(); t++) {
                JSONObject tab = tabs.getJSONObject(t);
                if (tab.getLong("tabId") != ids.getLong(i)) continue;
                JSONArray cardList = new JSONArray();
                JSONArray cardIds = tab.getJSONArray("cards");
                for (int c = 0; c < cardIds.length(); c++) {
                    JSONObject card = card(cardIds.getLong(c));
                    cardList.put(new JSONObject().put("cardId", card.getLong("cardId"))
                            .put("cardName", card.getString("cardName")).put("sort", card.getInt("sort")));
                }
                data.put(new JSONObject().put("tabId", tab.getLong("tabId")).put("tabName", tab.getString("tabName"))
                        .put("remark", JSONObject.NULL).put("cardList", cardList));
            }
        }
        return envelope(data);
    }

    /** startId <= 0 is the first page; otherwise the nextCursor of the page before (the id its next page starts at). */
    private JSONObject cardPage(JSONObject body) throws ApiError, JSONException {
        JSONObject card = card(body.optLong("cardId"));
        JSONArray items = card.getJSONArray("items");
        long startId = body.optLong("startId", 0);
        int from = 0;
        if (startId > 0) {
            from = -1;
            for (int i = 0; i < items.length(); i++) if (items.getLong(i) == startId) from = i;
            if (from < 0) throw new ApiError(ERR_CURSOR, "unknown cursor " + startId);
        }
        int to = Math.min(from + PAGE_SIZE, items.length());
        return envelope(cardDetails(card, from, to)).put("nextCursor", to < items.length() ? items.getLong(to) : -1L);
    }

    private JSONObject resources(JSONObject body) throws ApiError, JSONException {
        JSONArray wanted = body.optJSONArray("resources");
        if (wanted == null) throw new ApiError(ERR_BAD_REQUEST, "resources missing");
        JSONArray data = new JSONArray();
        for (int i = 0; i < wanted.length(); i++) {
            JSONObject w = wanted.getJSONObject(i);
            long id = w.getLong("resourceId");
            int type = w.getInt("resourceType");
            JSONObject item = type == 2 ? albums.get(id) : audio.get(id);
            if (item == null) throw new ApiError(ERR_NOT_FOUND, "no resource " + type + "/" + id);
            JSONObject r = new JSONObject().put("resourceId", id).put("resourceType", type)
                    .put("resourceName", item.getString("name")).put("authorName", "Stub Studio")
                    .put("background", imageUrl(id, "bg")).put("preview", imageUrl(id, "pv"))
                    .put("commentCount", 0).put("detail", item.getString("name")).put("introduce", JSONObject.NULL)
                    .put("musicType", type == 2 ? 3 : item.getInt("musicType")).put("remark", item.optString("remark", ""))
                    .put("symbol", JSONObject.NULL).put("status", 1).put("collect", false).put("unlockLevel", 0)
                    .put("adLockFlag", item.optInt("adLockFlag", 0)).put("sort", i + 1);
            if (type == 2) {
                JSONArray music = new JSONArray();
                JSONArray ids = item.getJSONArray("musicList");
                double minutes = 0;
                for (int m = 0; m < ids.length(); m++) {
                    JSONObject a = audio.get(ids.getLong(m));
                    minutes += a.getDouble("seconds") / 60.0;
                    music.put(new JSONObject().put("musicId", a.getLong("id")).put("musicName", a.getString("name"))
                            .put("introduce", JSONObject.NULL).put("type", a.getInt("musicType"))
                            .put("background", imageUrl(a.getLong("id"), "bg")).put("preview", imageUrl(a.getLong("id"), "pv"))
                            .put("url", audioUrl(a.getLong("id"))).put("duration", a.getDouble("seconds") / 60.0)
                            .put("sort", m + 1).put("commentCount", 0).put("authorName", "Stub Studio")
                            .put("symbol", JSONObject.NULL).put("remark", a.optString("remark", ""))
                            .put("collect", false).put("unlockLevel", 0).put("adLockFlag", a.optInt("adLockFlag", 0)));
                }
                r.put("musicList", music).put("duration", minutes).put("url", JSONObject.NULL);
            } else {
                r.put("musicList", JSONObject.NULL).put("duration", item.getDouble("seconds") / 60.0).put("url", audioUrl(id));
            }
            data.put(r);
        }
        return envelope(data);
    }

    private JSONObject card(long cardId) throws ApiError {
        JSONObject card = cards.get(cardId);
        if (card == null) throw new ApiError(ERR_NOT_FOUND, "no card " + cardId);
        return card;
    }

    /** CardDetailDTOs of the card's items from..to: type 1 for audio, type 2 for albums. */
    private JSONArray cardDetails(JSONObject card, int from, int to) throws JSONException {
        JSONArray items = card.getJSONArray("items");
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(to, items.length()); i++) {
            long id = items.getLong(i);
            JSONObject album = albums.get(id);
            JSONObject item = album != null ? album : audio.get(id);
            data.put(new JSONObject().put("correlateId", id).put("correlateName", item.getString("name"))
                    .put("type", album != null ? 2 : 1).put("musicType", album != null ? 3 : item.getInt("musicType"))
                    .put("background", imageUrl(id, "bg")).put("preview", imageUrl(id, "pv"))
                    .put("duration", album != null ? 0.0 : item.getDouble("seconds") / 60.0)
                    .put("url", album != null ? JSONObject.NULL : audioUrl(id))
                    .put("symbol", JSONObject.NULL).put("commentCount", 0).put("authorName", "Stub Studio")
                    .put("detail", item.getString("name")).put("remark", item.optString("remark", ""))
                    .put("collect", false).put("unlockLevel", 0).put("adLockFlag", item.optInt("adLockFlag", 0)));
        }
        return data;
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("errorCode", code).put("message", message).put("data", JSONObject.NULL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject envelope(Object data) throws JSONException {
        return new JSONObject().put("errorCode", 0).put("message", JSONObject.NULL).put("data", data);
    }

    private String audioUrl(long id) {
        return server.baseUrl() + "/sleepaudio/files/audio/" + id + ".wav";
    }

    private String imageUrl(long id, String kind) {
        return server.baseUrl() + "/sleepaudio/files/img/" + kind + "_" + id + ".png";
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ crypto, as the client does it

    private static Cipher des(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    static String decrypt(byte[] body) throws ApiError {
        try {
            byte[] plain = des(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(body));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(ERR_BAD_REQUEST, "body cannot be decrypted");
        }
    }

    static byte[] encrypt(String json) {
        try {
            return Base64.getEncoder().encode(des(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ACCESS_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ files

    private void handleFiles(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] file = null;
        String type = "application/octet-stream";
        try {
            if (path.startsWith("/sleepaudio/files/audio/") && name.endsWith(".wav")) {
                JSONObject a = audio.get(Long.parseLong(name.substring(0, name.length() - 4)));
                if (a != null) {
                    file = wav(a.getInt("hz"), a.getDouble("seconds"));
                    type = "audio/wav";
                }
            } else if (path.startsWith("/sleepaudio/files/img/") && name.endsWith(".png")) {
                long id = Long.parseLong(name.substring(name.indexOf('_') + 1, name.length() - 4));
                file = png((int) (id * 2654435761L));
                type = "image/png";
            }
        } catch (NumberFormatException | JSONException ignored) {
            // not one of ours
        }
        if (file == null) {
            StubServer.respond(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.startsWith("bytes=0-")) {
            int start = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (start >= file.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                StubServer.respond(ex, 416, type, new byte[0]);
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(file, start, file.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length - 1) + "/" + file.length);
            StubServer.respond(ex, 206, type, part);
            return;
        }
        StubServer.respond(ex, 200, type, file);
    }

    /** A sine tone: 16-bit mono PCM at 8 kHz. */
    static byte[] wav(int hz, double seconds) {
        int rate = 8000;
        int samples = (int) (rate * seconds);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    /** A 32x32 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(d, "IHDR", ihdr.array());
        chunk(d, "IDAT", idat.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
