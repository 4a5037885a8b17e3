/*
 * Sends one HTTP request described by public fields (url, method code, headers, body, timeouts,
 * retry count) and returns an HttpResponse. execute stores the original host in the "host" header
 * and, for hosts in DnsCache.managedHosts, swaps the host in the URL for a cached address before
 * calling connect. connect opens the connection, adds PinnedSocketFactory and
 * RequestHostnameVerifier when an HTTPS target differs from that stored host, writes the body for
 * method codes 2 and 4, and retries by status. execute then reads status, headers and body from
 * the connection that connect left in the connection field, and disconnects it.
 */
package app.net.http;

import android.text.TextUtils;

import app.crypto.CipherUtil;
import app.http.HttpResponse;
import app.log.Logger;
import app.net.dns.DnsCache;
import app.net.dns.DnsEntry;
import app.net.dns.PinnedSocketFactory;
import app.util.ErrorThrower;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpExecutor {
    /**
     * The platform's http.agent system property follows a fixed token; when the property is unset
     * or empty, only the token and a trailing space remain.
     */
    public static final String USER_AGENT = new StringBuilder("http/1.0.8 ").append(TextUtils.isEmpty(System.getProperty("http.agent")) ? "" : System.getProperty("http.agent")).toString();
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 20000;
    public int connectTimeout;
    public int readTimeout;
    /**
     * connect makes up to retryCount + 1 attempts.
     */
    public int retryCount;
    /**
     * Set by connect once a status from 200 to 500 arrives. It also guards the loop, and nothing
     * here resets it, so a second connect on the same instance opens no new connection.
     */
    public boolean finished;
    public String url;
    public HashMap headers;
    public String body;
    /**
     * Holds the latest connection opened by connect; execute and RequestHostnameVerifier read it
     * afterwards.
     */
    public HttpURLConnection connection;
    /**
     * ErrorThrower.methodName turns this code into the request verb. In execute, codes 2 and 4
     * connect with output, codes 1, 3 and 5 connect without it, and any other code skips connect.
     */
    public int method;

    /**
     * Drains and closes the stream through readBytes, then returns JSON whose error_result holds
     * error_code DECRYPT_ERROR and error_msg "secret key error", so callers get the error as body
     * text and not as an exception.
     */
    public static String decryptStream(InputStream inputStream) {
        try {
            readBytes(inputStream);
            CipherUtil.fail();
            // Always ends in the error result below.
            throw null;
        } catch (Exception e) {
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("error_code", "DECRYPT_ERROR");
                jSONObject2.put("error_msg", "secret key error");
                jSONObject.put("error_result", jSONObject2);
            } catch (JSONException e2) {
            }
            String jSONObject3 = jSONObject.toString();
            Logger.info("base_http", "message 解密失败," + e.getMessage());
            return jSONObject3;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An IOException yields null, and
     * the input stream is closed either way.
     */
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byte[] bArr = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Appends CRLF after every line, so "a\nb" becomes "a\r\nb\r\n". Null input gives an empty
     * string, and an IOException returns the text read so far.
     */
    public static String readText(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append("\r\n");
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public final void writeBody() throws IOException {
        // A null or empty body sends nothing, even when the connection was opened for output.
        if (this.body == null || this.body.isEmpty()) {
            return;
        }
        byte[] bytes = this.body.getBytes("UTF-8");
        if ("DES".equalsIgnoreCase((String) this.headers.get("X-Crypto"))) {
            CipherUtil.fail();
            throw null;
        }
        // Writing must happen before connect reads the response code, because HttpURLConnection
        // sends the request once the response is requested.
        this.connection.getOutputStream().write(bytes);
        int length = bytes.length;
    }

    public final HttpResponse execute() throws IOException {
        URL url = new URL(this.url);
        String host = url.getHost();
        // Records the host before any rewrite. connect compares the target host with it to decide
        // the TLS setup, the verifier checks certificates against it, and it goes out as a request
        // header with the others.
        this.headers.put("host", host);
        ArrayList hosts = DnsCache.managedHosts;
        String requestHost = url.getHost();
        String protocol = url.getProtocol();
        String resolvedUrl;
        // Only managed hosts are rewritten. Other hosts, and managed hosts with no cache entry or
        // an empty address list, keep the URL as given.
        if (!DnsCache.managedHosts.contains(requestHost)) {
            resolvedUrl = url.toString();
        } else {
            Logger.info("base_dns", "host = " + requestHost);
            DnsEntry entry = DnsCache.lookup(requestHost);
            if (entry == null) {
                resolvedUrl = url.toString();
            } else {
                String path = url.getPath();
                String query = url.getQuery();
                StringBuffer buffer = new StringBuffer();
                List addresses = entry.addresses;
                if (addresses.size() > 0) {
                    // Connect to a random cached address of the host.
                    Random random = new Random();
                    buffer.append(protocol);
                    buffer.append("://");
                    buffer.append((String) addresses.get(random.nextInt(addresses.size())));
                    buffer.append(path);
                    if (!TextUtils.isEmpty(query)) {
                        buffer.append("?");
                        buffer.append(query);
                    }
                    resolvedUrl = buffer.toString();
                } else {
                    resolvedUrl = url.toString();
                }
            }
        }
        // Overwriting url makes connect log, and rewrite on fallback, the address form.
        this.url = resolvedUrl;
        URL requestUrl = new URL(this.url);
        int method = this.method;
        if (method == 2) {
            connect(requestUrl, true);
        } else if (method == 1) {
            connect(requestUrl, false);
        } else if (method == 3) {
            connect(requestUrl, false);
        } else if (method == 4) {
            connect(requestUrl, true);
        } else if (method == 5) {
            connect(requestUrl, false);
        }
        // If every attempt got a status outside 200 to 500, this is the last connection opened,
        // and its response is still returned.
        HttpURLConnection connection = this.connection;
        HttpResponse response = new HttpResponse();
        response.code = connection.getResponseCode();
        response.message = connection.getResponseMessage();
        connection.getRequestMethod();
        response.headers = connection.getHeaderFields();
        connection.getContentType();
        response.authServer = connection.getHeaderField("X-Auth-Server");
        connection.getContentLength();
        // Statuses from 200 to 299 are read from the input stream and all others from the error
        // stream. HttpURLConnection may return null for the error stream, which readText turns
        // into an empty string.
        boolean success = response.code >= 200 && response.code < 300;
        String responseBody;
        if (success) {
            List<String> list = connection.getHeaderFields().get("X-Crypto");
            // Only the first X-Crypto response value is compared, case-insensitively, with DES.
            if (list != null && "DES".equalsIgnoreCase(list.get(0))) {
                responseBody = decryptStream(connection.getInputStream());
                responseBody.contains("DECRYPT_ERROR");
            } else {
                responseBody = readText(connection.getInputStream());
            }
        } else {
            List<String> list = connection.getHeaderFields().get("X-Crypto");
            if (list != null && "DES".equalsIgnoreCase(list.get(0))) {
                responseBody = decryptStream(connection.getErrorStream());
            } else {
                responseBody = readText(connection.getErrorStream());
            }
        }
        response.body = responseBody;
        response.complete = true;
        HttpResponse result = new HttpResponse(response);
        // The body is already a string by this point, so disconnecting loses nothing.
        connection.disconnect();
        return result;
    }

    public final void connect(URL url, boolean doOutput) throws IOException {
        URL target = url;
        // Each pass opens a fresh connection. The loop stops after retryCount + 1 passes or once
        // finished is set.
        for (int i = 0; i <= this.retryCount && !this.finished; i++) {
            if (i > 0) {
                Logger.warn("base_http", "retry:" + i + "/" + this.retryCount);
            }
            if (Logger.enabled) {
                int method = this.method;
                String requestUrl = this.url;
                String body = this.body;
                int retry = this.retryCount;
                long connectTime = this.connectTimeout;
                long readTime = this.readTimeout;
                HashMap headers = this.headers;
                // Locking on the class keeps one executor's request-log block from interleaving
                // with another's.
                synchronized (HttpExecutor.class) {
                    try {
                        Logger.warn("base_http", "========request'log=============");
                        Logger.info("base_http", "method : " + ErrorThrower.methodName(method));
                        Logger.info("base_http", "url : " + requestUrl);
                        if (headers != null && headers.size() > 0) {
                            String host = (String) headers.get("host");
                            if (!TextUtils.isEmpty(host)) {
                                Logger.info("base_http", "host : " + host);
                            }
                            Logger.info("base_http", "mHeaders : " + headers.toString());
                        }
                        // Only method code 2 has its body logged.
                        if (method == 2) {
                            Logger.info("base_http", "content : " + body);
                        }
                        Logger.info("base_http", "retryNum:" + retry + " , connectTime : " + connectTime + " , readTime : " + readTime);
                    } catch (Exception e) {
                        Logger.warn("base_http", "exception : " + e.getMessage());
                    }
                    Logger.warn("base_http", "========request'log===========end");
                }
            }
            int responseCode;
            try {
                HttpURLConnection connection = (HttpURLConnection) target.openConnection();
                this.connection = connection;
                // The custom socket factory and verifier apply only when an HTTPS target host
                // differs from the recorded host, i.e. after execute or the fallback below put an
                // address in place of the name.
                if ("https".equals(target.getProtocol()) && !target.getHost().equals(this.headers.get("host"))) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) this.connection;
                    httpsConnection.setSSLSocketFactory(new PinnedSocketFactory(httpsConnection));
                    httpsConnection.setHostnameVerifier(new RequestHostnameVerifier(this));
                }
                this.connection.setConnectTimeout(this.connectTimeout);
                this.connection.setReadTimeout(this.readTimeout);
                this.connection.setDoOutput(doOutput);
                this.connection.setDoInput(true);
                this.connection.setRequestMethod(ErrorThrower.methodName(this.method));
                this.connection.setUseCaches(false);
                HashMap headers = this.headers;
                if (headers != null && headers.size() > 0) {
                    for (String key : (Set<String>) headers.keySet()) {
                        this.connection.setRequestProperty(key, (String) headers.get(key));
                    }
                }
                if (doOutput) {
                    writeBody();
                }
                // Reading the status inside the try routes connect and write failures into the
                // retry handling.
                responseCode = this.connection.getResponseCode();
            } catch (IOException e) {
                String host = target.getHost();
                // An unresolvable host is retried once more with its first cached address.
                if (e instanceof UnknownHostException && !DnsCache.managedHosts.contains(host)) {
                    DnsEntry entry = DnsCache.lookup(host);
                    if (entry != null) {
                        List addresses = entry.addresses;
                        if (addresses.size() > 0) {
                            String address = (String) addresses.get(0);
                            this.url = target.toString().replace(host, address);
                            target = new URL(this.url);
                            // i-- stops this address attempt from counting against retryCount.
                            i--;
                            continue;
                        }
                    }
                }
                int retry = this.retryCount;
                // The failure is rethrown on the last allowed attempt. Earlier attempts record
                // status 0, which falls outside 200 to 500 and so leads to another try.
                if (retry == -1 || i >= retry) {
                    throw e;
                }
                responseCode = 0;
            }
            // 4xx and 500 end retrying, while 501 and above are retried; e.g. repeated 503 with
            // retryCount 2 makes three attempts, then execute reads the last one.
            if (responseCode >= 200 && responseCode <= 500) {
                this.finished = true;
            } else {
                Logger.warn("base_http", "status:" + responseCode);
            }
        }
    }
}
