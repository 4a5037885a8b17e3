package referrer;

/**
 * Holds the value InstallReferrerProxy reads before each getInstallReferrer call; the proxy does
 * not send it.
 */
public final class ReferrerVersion {
    public static int version;
}
