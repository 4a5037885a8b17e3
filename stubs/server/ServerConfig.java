/*
 * STAND-IN for the maker's statistics SDK (its server switch), which can't be had: not the app's code.
 * The SDK's own addresses are not in the app; the setting bdm.statistics.url points it at the stubs/ server.
 */
package server;

public final class ServerConfig {
    public static boolean useTestServer;

    private ServerConfig() {
    }

    public static String getUploadUrl() {
        String base = System.getProperty("bdm.statistics.url",
                useTestServer ? "https://stat-test.example/" : "https://stat.example/");
        return base + "upload";
    }
}
