/*
 * STAND-IN, not AppsFlyer's: the licence-verification library (com.appsflyer:lvl) that the AppsFlyer
 * SDK calls when it logs an event is not served here. There is no Play licensing service on this
 * machine, so every check is refused: the listener always gets onLvlFailure and nothing passes.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licence verification is not available here"));
    }
}
