/*
 * Checks an HTTPS session against the name in the executor's "host" header, or the connection
 * URL's host when that header is absent, using the platform's default verifier, so an
 * address-based connection is checked against the requested name.
 */
package app.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class RequestHostnameVerifier implements HostnameVerifier {
    public final HttpExecutor executor;

    public RequestHostnameVerifier(HttpExecutor httpExecutor) {
        this.executor = httpExecutor;
    }

    // Checks the certificate against the original host, not the address that was connected to.
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sSLSession) {
        String str2 = (String) this.executor.headers.get("host");
        if (str2 == null) {
            str2 = this.executor.connection.getURL().getHost();
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str2, sSLSession);
    }
}
