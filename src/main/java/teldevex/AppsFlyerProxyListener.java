/*
 * Receives AppsFlyer callbacks on behalf of one TeldeVexManager. A conversion success first
 * measures the seconds since AfInitTracker.startTime, at most once per start. That timing is
 * reported at once or queued on AfInitTracker.pendingReports, depending on TeldeVexApi.hasInit.
 * Non-empty data is then dropped for APK-buy or old users. Otherwise it goes straight to
 * manager.analyseAfData once the SDK is initialised, or is stored as JSON under "appflyer_data" in
 * the manager's preferences.
 */
package teldevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import checks.Preconditions;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.cs.bd.teldevex.TeldeVexApi;
import app.stats.AfInitTracker;
import app.stats.AfTimeReporter;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives AppsFlyer init and conversion callbacks and passes conversion data on to one
 * TeldeVexManager.
 */
public final class AppsFlyerProxyListener implements AppsFlyerRequestListener, AppsFlyerConversionListener {
   /**
    * Owner whose context, prefs and analyseAfData are used. TeldeVexManager.getInstance builds
    * this listener with the manager pointing back at itself.
    */
   public final TeldeVexManager manager;

   public AppsFlyerProxyListener(TeldeVexManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onAppOpenAttribution(Map<String, String> attributionData) {
      if(com.google.firebase.b_2.a) {
         String dataText;
         // If the map cannot be turned into JSON, dataText becomes an empty string so the message
         // is still built.
         try {
            dataText = new JSONObject(attributionData).toString();
         } catch (Throwable e) {
            if(com.google.firebase.b_2.a) {
               Log.w("buychannelsdk", "warning-->", e);
            }
            dataText = "";
         }
         com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::onAppOpenAttribution] attributionData: " + dataText);
      }
   }

   @Override
   public final void onAttributionFailure(String errorMessage) {
      com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::onAttributionFailure] errorMessage: " + errorMessage);
   }

   @Override
   public final void onConversionDataFail(String errorMessage) {
      com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::onInstallConversionFailure] errorMessage: " + errorMessage);
   }

   @Override
   public final void onConversionDataSuccess(Map<String, Object> conversionData) {
      Context context = this.manager.context;
      // A null map gives a null dataText, and that null is what the timing reporter carries.
      String dataText = conversionData != null ? conversionData.toString() : null;
      Class<AfInitTracker> trackerClass = AfInitTracker.class;
      // The lock on AfInitTracker.class makes checking and resetting startTime one step. A
      // startTime of -1 means no measurement is pending, so only the first callback after an init
      // start records a timing.
      synchronized (trackerClass) {
         if(AfInitTracker.startTime != -1L) {
            ChannelPreferences channelPreferences = ChannelPreferences.getInstance(context);
            // The flag defaults to true and is set to false on the first measurement. So
            // reporter.firstTime is true only once for the app's stored data, and commit writes it
            // before continuing.
            boolean firstTime = ((SharedPreferences)channelPreferences.preferences).getBoolean("first_af_get_time", true);
            if(firstTime) {
               ((SharedPreferences)channelPreferences.preferences).edit().putBoolean("first_af_get_time", false).commit();
            }
            // uptimeMillis is also the clock startTime must come from. Example: a start at 10,000
            // ms and a callback at 12,500 ms gives 2.5 seconds.
            float seconds = (SystemClock.uptimeMillis() - AfInitTracker.startTime) / 1000.0F;
            AfTimeReporter reporter = new AfTimeReporter();
            reporter.seconds = seconds;
            reporter.firstTime = firstTime;
            reporter.conversionData = dataText;
            if(TeldeVexApi.hasInit) {
               reporter.report(context);
            } else {
               // Re-entering the same monitor is allowed. The queue list is created on first use
               // and holds reports until the SDK has initialised.
               synchronized (trackerClass) {
                  if(AfInitTracker.pendingReports == null) {
                     AfInitTracker.pendingReports = new ArrayList<>();
                  }
                  AfInitTracker.pendingReports.add(reporter);
               }
            }
            // Resetting here stops later callbacks from reporting a second timing for the same
            // start.
            AfInitTracker.startTime = -1L;
         }
      }

      // A null or empty map ends the callback after the timing step.
      if(conversionData != null && !conversionData.isEmpty()) {
         // A cached APK-buy status or an old-user status takes precedence over AppsFlyer data, so
         // analysis is skipped entirely.
         if(Preconditions.isApkUserBuy(this.manager.context)) {
            com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::onInstallConversionDataLoaded] \u7f13\u5b58\u4e2d\u5df2\u662fAPK\u4e70\u91cf\uff0c\u4e0d\u518d\u5904\u7406af\u7684\u56de\u8c03");
            return;
         }
         if(Preconditions.isOldUser(this.manager.context)) {
            com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::onInstallConversionDataLoaded] \u5df2\u7ecf\u662f\u8001\u7528\u6237\uff0c\u4e0d\u518d\u5904\u7406af\u7684\u56de\u8c03");
            return;
         }
         // The attributionLoaded flag is set only after analyseAfData returns.
         if(TeldeVexApi.hasInit) {
            this.manager.analyseAfData(conversionData);
            this.manager.attributionLoaded = true;
            com.google.firebase.b_2.h("buychannelsdk", "AppsFlyer\u56de\u8c03\u65f6\u4e70\u91cfsdk\u5df2\u7ecf\u521d\u59cb\u5316,\u76f4\u63a5\u89e3\u6790");
         } else {
            try {
               // If the JSON conversion throws, nothing is stored and the exception is only
               // printed.
               String conversionDataJsonStr = new JSONObject(conversionData).toString();
               com.google.firebase.b_2.h("buychannelsdk", "AppsFlyer\u56de\u8c03\u65f6\u4e70\u91cfsdk\u8fd8\u672a\u521d\u59cb\u5316,\u5148\u5b58\u672c\u5730");
               com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::onInstallConversionDataLoaded] AppsFlyer\u539f\u59cb\u6570\u636e\uff0cconversionDataJsonStr: " + conversionDataJsonStr);
               // commit writes the raw data synchronously, so it is on disk before the callback
               // returns.
               this.manager.prefs.edit().putString("appflyer_data", conversionDataJsonStr).commit();
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      }
   }

   @Override
   public final void onError(int code, String error) {
      com.google.firebase.b_2.k("buychannelsdk", "\u521d\u59cb\u5316AF\u5931\u8d25, code=" + code + ", error=" + error);
   }

   @Override
   public final void onSuccess() {
      com.google.firebase.b_2.k("buychannelsdk", "\u521d\u59cb\u5316AF\u6210\u529f");
   }
}
