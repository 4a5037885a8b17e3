/* STAND-IN for the maker's buy-channel SDK (its start parameters), which can't be had: not the app's code. */
package com.cs.bd.teldevex;

public final class BuySdkInitParams {
    public final String channel;
    public final int statisticsFunId;
    public final String productId;
    /** Run once the SDK has settled the channel. */
    public final Runnable callback;
    public final boolean apkBuyUser;
    public final String productKey;
    public final String accessKey;

    private BuySdkInitParams(Builder b) {
        channel = b.channel;
        statisticsFunId = b.statisticsFunId;
        productId = b.productId;
        callback = b.callback;
        apkBuyUser = b.apkBuyUser;
        productKey = b.productKey;
        accessKey = b.accessKey;
    }

    public static final class Builder {
        private final String channel;
        private final int statisticsFunId;
        private final String productId;
        private final Runnable callback;
        private final boolean apkBuyUser;
        private final String productKey;
        private final String accessKey;

        public Builder(String channel, int statisticsFunId, String productId, Runnable callback,
                       boolean apkBuyUser, String productKey, String accessKey) {
            this.channel = channel;
            this.statisticsFunId = statisticsFunId;
            this.productId = productId;
            this.callback = callback;
            this.apkBuyUser = apkBuyUser;
            this.productKey = productKey;
            this.accessKey = accessKey;
        }

        public BuySdkInitParams build() {
            return new BuySdkInitParams(this);
        }
    }
}
