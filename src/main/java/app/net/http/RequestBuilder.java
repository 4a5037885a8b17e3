/*
 * Collects a URL, query parameters, headers, body and timeouts, and build turns them into an
 * HttpExecutor. setUrl should run first, since a null home skips query building, signing and the
 * User-Agent header. With needSignature set, build passes method name, params, query string and
 * content through CipherUtil.cipher keyed with secret. It then Base64-encodes the result and
 * stores it under the header named by signType. Unset timeouts and retries get defaults.
 */
package app.net.http;

import android.net.Uri;
import android.text.TextUtils;

import app.codec.Base64;
import app.codec.Base64Context;
import app.crypto.CipherUtil;
import app.log.Logger;
import app.util.ErrorThrower;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Set;

public final class RequestBuilder {
    public String home;
    public String params;
    public boolean needSignature;
    public int connectTimeout;
    public int readTimeout;
    public String signType;
    public String secret;
    /**
     * HashMap iteration order sets both the URL parameter order and the signed query string, since
     * both come from the same traversal.
     */
    public final HashMap paramMap = new HashMap();
    public final HashMap secondParamMap = new HashMap();
    /**
     * Passed to the executor as its headers map itself, so the "host" entry that execute adds
     * lands in this map too.
     */
    public final HashMap headMap = new HashMap();
    public int mMethod = 1;
    public String content = "";
    /**
     * Its value is sent as the User-Agent header, falling back to HttpExecutor.USER_AGENT when
     * empty.
     */
    public String contentType = "";
    /**
     * -1 means unset, and build turns it into zero retries.
     */
    public int retryNum = -1;

    public final void addParam(String key, String value) {
        this.paramMap.put(key, value);
    }

    public final HttpExecutor build() {
        String buildUri;
        if (this.home == null || this.paramMap == null) {
            buildUri = this.home;
        } else {
            StringBuffer stringBuffer = null;
            if (this.needSignature) {
                stringBuffer = new StringBuffer();
            }
            // params is appended to home as raw text before the query parameters are added.
            Uri.Builder buildUpon = Uri.parse(ErrorThrower.newBuilder(this.home).append(TextUtils.isEmpty(this.params) ? "" : this.params).toString()).buildUpon();
            for (String str : (Set<String>) this.paramMap.keySet()) {
                buildUpon.appendQueryParameter(str, (String) this.paramMap.get(str));
                if (this.needSignature) {
                    stringBuffer.append("&" + str + "=").append((String) this.paramMap.get(str));
                }
            }
            if (this.needSignature) {
                // Unlike the Uri.Builder query, values here are not percent-encoded except commas;
                // the leading & is dropped, so a=1,2 and b=x give a=1%2C2&b=x in map order.
                String replaceAll = stringBuffer.toString().replaceFirst("&", "").replaceAll(",", "%2C");
                String str2 = this.signType;
                String methodName = ErrorThrower.methodName(this.mMethod);
                String str3 = this.params;
                String str4 = this.secret;
                String str5 = this.content;
                Logger.debug("method : ".concat(methodName));
                Logger.debug("queryUri : " + str3);
                Logger.debug("secret : ***");
                Logger.debug("queryString : " + replaceAll);
                Logger.debug("payload : " + str5);
                // The four parts are joined by newlines, so an empty content leaves the text
                // ending in a newline.
                String str6 = methodName + "\n" + str3 + "\n" + replaceAll + "\n" + str5;
                byte[] bytes = str4 == null ? null : str4.getBytes(Charset.forName("UTF-8"));
                byte[] bytes2 = str6 == null ? null : str6.getBytes(Charset.forName("UTF-8"));
                byte[] doFinal;
                try {
                    doFinal = CipherUtil.cipher(bytes).doFinal(bytes2);
                } catch (IllegalStateException e) {
                    // An IllegalStateException from the cipher is rethrown as
                    // IllegalArgumentException.
                    throw new IllegalArgumentException(e);
                }
                byte[] bArr = Base64.TABLE;
                if (doFinal != null && doFinal.length != 0) {
                    byte[] bArr3 = Base64.TABLE;
                    Base64 base64 = new Base64(0, true, bArr3);
                    // Output size is 4 characters per 3 input bytes rounded up, plus one separator
                    // per started line when lineLength is positive; e.g. 32 bytes give 44
                    // characters.
                    long encodeLength = (long) ((doFinal.length + 2) / 3) * 4;
                    int lineLength = base64.lineLength;
                    if (lineLength > 0) {
                        long lineLengthLong = lineLength;
                        encodeLength += (encodeLength + lineLengthLong - 1L) / lineLengthLong * base64.lineSeparatorLength;
                    }
                    // Sizes beyond int range are refused before any array is allocated.
                    if (encodeLength > 2147483647L) {
                        throw new IllegalArgumentException("Input array too big, the output array would be bigger (" + encodeLength + ") than the specified maximum size of 2147483647");
                    }
                    if (doFinal.length != 0) {
                        Base64Context context = new Base64Context(0);
                        base64.encode(doFinal, doFinal.length, context);
                        base64.encode(doFinal, -1, context);
                        // The encoded bytes are copied out of the context, sized by how far pos
                        // runs ahead of readPos.
                        int size = context.pos - context.readPos;
                        doFinal = new byte[size];
                        Base64.readResults(doFinal, size, context);
                    }
                }
                // A null cipher result leaves the signature header value null.
                String str7 = doFinal != null ? new String(doFinal, Base64.CHARSET) : null;
                Logger.debug("signature:" + str7);
                this.headMap.put(str2, str7);
            }
            if (TextUtils.isEmpty(this.contentType)) {
                this.contentType = HttpExecutor.USER_AGENT;
            }
            HashMap map = this.headMap;
            map.put("User-Agent", this.contentType);
            buildUri = buildUpon.build().toString();
        }
        this.home = buildUri;
        HttpExecutor httpExecutor = new HttpExecutor();
        httpExecutor.retryCount = 0;
        httpExecutor.finished = false;
        httpExecutor.url = this.home;
        httpExecutor.method = this.mMethod;
        httpExecutor.body = this.content;
        httpExecutor.headers = this.headMap;
        // Zero timeouts mean unset and fall back to 10000 ms to connect and 20000 ms to read.
        if (this.connectTimeout == 0) {
            httpExecutor.connectTimeout = HttpExecutor.DEFAULT_CONNECT_TIMEOUT;
        } else {
            httpExecutor.connectTimeout = this.connectTimeout;
        }
        if (this.readTimeout == 0) {
            httpExecutor.readTimeout = HttpExecutor.DEFAULT_READ_TIMEOUT;
        } else {
            httpExecutor.readTimeout = this.readTimeout;
        }
        if (this.retryNum == -1) {
            httpExecutor.retryCount = 0;
        } else {
            httpExecutor.retryCount = this.retryNum;
        }
        return httpExecutor;
    }

    /**
     * Rejects a null or empty URL, so build always has a home when this was called.
     */
    public final void setUrl(String str) {
        if (str == null || str.isEmpty()) {
            throw new IllegalArgumentException("url can not be null or empty");
        }
        this.home = str;
    }
}
