/*
 * STAND-IN for the maker's buy-channel (ad attribution) SDK, which can't be had: not the app's code.
 * A plain stand-in: init() settles at once that the user is organic (no paid channel, no campaign)
 * and tells the registered listeners.
 */
package com.cs.bd.teldevex;

import android.app.Application;
import android.content.Context;

import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TeldeVexApi {
    private static final List<ITeldeVexUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private static TeldeVexBean bean;
    private static boolean debug;

    private TeldeVexApi() {
    }

    public static void setDebugMode() {
        debug = true;
    }

    public static void preInit(boolean isMainProcessOnly, Application application) {
    }

    public static void registerTeldeVexListener(Context context, ITeldeVexUpdateListener listener) {
        listeners.add(listener);
    }

    public static void init(Application application, BuySdkInitParams params) {
        TeldeVexBean organic = new TeldeVexBean();
        organic.setFirstUserType("organic");
        organic.setTeldeVex("");
        organic.setCampaign("");
        organic.setSuccessCheck(true);
        bean = organic;
        if (debug) android.util.Log.d("TeldeVexApi", "channel " + params.channel + ": organic user");
        for (ITeldeVexUpdateListener listener : listeners) {
            listener.onTeldeVexUpdate(organic.getTeldeVex());
        }
        if (params.callback != null) params.callback.run();
    }

    public static TeldeVexBean getTeldeVexBean(Context context) {
        return bean;
    }
}
