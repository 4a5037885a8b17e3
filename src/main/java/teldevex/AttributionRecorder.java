/*
 * Acts as the callback that TeldeVexManager.analyseAfData passes to TeldeVexSetting.setTeldeVex,
 * and also as a builder whose Object fields are cast to ProcessDetails, DeviceInfo or
 * AudioClassifierOptions arguments. As a callback, onChannelUpdated clears "appfly_upload",
 * uploads an "af_receive" event with status 1 and stores associatedObj. onChannelNotUpdated makes
 * a one-time upload while "appfly_upload" is still true, then uploads status 0 unless the stored
 * associatedObj equals utmUrl. Each use needs the fields filled with the types its casts expect;
 * any other type throws ClassCastException.
 */
package teldevex;

import android.util.Log;

import app.audio.AudioClassifierOptions;
import audiomode.RunningMode;
import callback.BuyChannelUploader;
import channel.BuyChannelSource;
import com.cs.bd.teldevex.BuySdkInitParams;
import core.BaseOptions;
import flags.LogGuard;
import report.DeviceInfo;
import report.ProcessDetails;
import settings.CachedSettings;
import settings.SettingsCacheStore;
import app.stats.StatisticsParams;
import app.stats.StatisticsUploader;
import textutil.ErrorThrower;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

// The fields are also reused by the builder methods below, with other meanings.
public final class AttributionRecorder implements BuyChannelUploader {
   public Object referrer;
   public Object teldeVex;
   public Object appsFlyerData;
   public Object agency;
   public Object conversionJson;
   public Object associatedObj;
   public Object utmUrl;
   public Object channelSource;
   public Object manager;

   /**
    * Variant 4 puts Optional.empty() in the five fields that buildAudioClassifierOptions casts to
    * Optional. Any other variant leaves every field null.
    */
   public AttributionRecorder(int variant) {
      if(variant != 4) {
         return;
      }
      this.conversionJson = Optional.empty();
      this.associatedObj = Optional.empty();
      this.utmUrl = Optional.empty();
      this.channelSource = Optional.empty();
      this.manager = Optional.empty();
   }

   /**
    * The message is the prefix followed by the JSON text, and it is written only when debug level
    * 3 is loggable for the tag.
    */
   public static void logSettings(JSONObject object, String prefix) {
      String message = ErrorThrower.builder(prefix).append(object.toString()).toString();
      if(Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", message, null);
      }
   }

   /**
    * Every null required field is collected before failing, so one exception lists them all, e.g.
    * "Missing required properties: pid rss". teldeVex and manager are not checked and may be
    * null.
    */
   public final ProcessDetails buildProcessDetails() {
      String missing;
      // The first check seeds the string with a leading space, so each later name is appended
      // space-separated.
      if((Integer)this.conversionJson == null) {
         missing = " pid";
      } else {
         missing = "";
      }

      if((String)this.referrer == null) {
         missing = missing.concat(" processName");
      }

      if((Integer)this.associatedObj == null) {
         missing = ErrorThrower.concat(missing, " reasonCode");
      }

      if((Integer)this.utmUrl == null) {
         missing = ErrorThrower.concat(missing, " importance");
      }

      if((Long)this.appsFlyerData == null) {
         missing = ErrorThrower.concat(missing, " pss");
      }

      if((Long)this.agency == null) {
         missing = ErrorThrower.concat(missing, " rss");
      }

      if((Long)this.channelSource == null) {
         missing = ErrorThrower.concat(missing, " timestamp");
      }

      if(!missing.isEmpty()) {
         throw new IllegalStateException("Missing required properties:".concat(missing));
      } else {
         // Field mapping: conversionJson is pid, referrer is processName, associatedObj is
         // reasonCode, utmUrl is importance, appsFlyerData is pss, agency is rss, channelSource is
         // timestamp, teldeVex is the optional string and manager is the list.
         return new ProcessDetails((Integer)this.conversionJson, (String)this.referrer, (Integer)this.associatedObj, (Integer)this.utmUrl, (Long)this.appsFlyerData, (Long)this.agency, (Long)this.channelSource, (String)this.teldeVex, (List)this.manager);
      }
   }

   /**
    * All nine fields are required here, and every missing one is named before throwing. Example:
    * only referrer and appsFlyerData null gives "Missing required properties: model ram".
    */
   public final DeviceInfo buildDeviceInfo() {
      String missing;
      if((Integer)this.associatedObj == null) {
         missing = " arch";
      } else {
         missing = "";
      }

      if((String)this.referrer == null) {
         missing = missing.concat(" model");
      }

      if((Integer)this.utmUrl == null) {
         missing = ErrorThrower.concat(missing, " cores");
      }

      if((Long)this.appsFlyerData == null) {
         missing = ErrorThrower.concat(missing, " ram");
      }

      if((Long)this.agency == null) {
         missing = ErrorThrower.concat(missing, " diskSpace");
      }

      if((Boolean)this.channelSource == null) {
         missing = ErrorThrower.concat(missing, " simulator");
      }

      if((Integer)this.manager == null) {
         missing = ErrorThrower.concat(missing, " state");
      }

      if((String)this.teldeVex == null) {
         missing = ErrorThrower.concat(missing, " manufacturer");
      }

      if((String)this.conversionJson == null) {
         missing = ErrorThrower.concat(missing, " modelClass");
      }

      if(!missing.isEmpty()) {
         throw new IllegalStateException("Missing required properties:".concat(missing));
      } else {
         return new DeviceInfo((Integer)this.associatedObj, (String)this.referrer, (Integer)this.utmUrl, (Long)this.appsFlyerData, (Long)this.agency, (Boolean)this.channelSource, (Integer)this.manager, (String)this.teldeVex, (String)this.conversionJson);
      }
   }

   /**
    * Four fields are required. The Optional fields must also be non-null, because isPresent is
    * called on them; the variant-4 constructor supplies empty ones.
    */
   public final AudioClassifierOptions buildAudioClassifierOptions() {
      String missing;
      if((BaseOptions)this.referrer == null) {
         missing = " baseOptions";
      } else {
         missing = "";
      }

      if((RunningMode)this.teldeVex == null) {
         missing = missing.concat(" runningMode");
      }

      if((List)this.appsFlyerData == null) {
         missing = ErrorThrower.concat(missing, " categoryAllowlist");
      }

      if((List)this.agency == null) {
         missing = ErrorThrower.concat(missing, " categoryDenylist");
      }

      if(!missing.isEmpty()) {
         throw new IllegalStateException("Missing required properties:".concat(missing));
      } else {
         RunningMode runningMode = (RunningMode)this.teldeVex;
         Optional maxResults = (Optional)this.associatedObj;
         List categoryAllowlist = (List)this.appsFlyerData;
         List categoryDenylist = (List)this.agency;
         Optional resultListener = (Optional)this.channelSource;
         // The options object is built before validation and is returned only if every check below
         // passes.
         AudioClassifierOptions options = new AudioClassifierOptions((BaseOptions)this.referrer, runningMode, (Optional)this.conversionJson, maxResults, (Optional)this.utmUrl, categoryAllowlist, categoryDenylist, resultListener, (Optional)this.manager);
         // Audio-stream mode requires a result listener, and any other running mode forbids one.
         if(runningMode == RunningMode.AUDIO_STREAM) {
            if(!resultListener.isPresent()) {
               throw new IllegalArgumentException("The audio classifier is in the audio stream mode, a user-defined result listener must be provided in the AudioClassifierOptions.");
            }
         } else if(resultListener.isPresent()) {
            throw new IllegalArgumentException("The audio classifier is in the audio clips mode, a user-defined result listener shouldn't be provided in AudioClassifierOptions.");
         }

         // Example: a maxResults of 0 throws while 3 passes. An empty allowlist or denylist alone
         // is fine; only both non-empty throws.
         if(maxResults.isPresent() && ((Integer)maxResults.get()).intValue() <= 0) {
            throw new IllegalArgumentException("If specified, maxResults must be > 0.");
         } else if(!categoryAllowlist.isEmpty() && !categoryDenylist.isEmpty()) {
            throw new IllegalArgumentException("Category allowlist and denylist are mutually exclusive.");
         } else {
            return options;
         }
      }
   }

   /**
    * The channel was accepted, so "appfly_upload" is cleared. That stops the one-time upload in
    * onChannelNotUpdated and the delayed organic report in analyseAfData.
    */
   @Override
   public final void onChannelUpdated() {
      ((TeldeVexManager)this.manager).prefs.edit().putBoolean("appfly_upload", false).commit();
      // Status 1 marks an accepted channel, and extra carries the raw AppsFlyer JSON.
      StatisticsParams params = new StatisticsParams();
      params.eventName = "af_receive";
      params.referrer = (String)this.referrer;
      params.status = 1;
      params.extra = (String)this.conversionJson;
      StatisticsUploader.uploadEvent(((TeldeVexManager)this.manager).context, params);
      ((TeldeVexManager)this.manager).prefs.edit().putString("associatedObj", (String)this.associatedObj).commit();
   }

   @Override
   public final void onChannelNotUpdated(String message) {
      // "appfly_upload" defaults to true, so this upload runs until the flag is cleared, here or
      // in onChannelUpdated.
      if(((TeldeVexManager)this.manager).prefs.getBoolean("appfly_upload", true)) {
         TeldeVexManager channelManager = (TeldeVexManager)this.manager;
         String url = (String)this.utmUrl;
         String data = (String)this.appsFlyerData;
         String referrerValue = (String)this.referrer;
         String sourceCode = androidx.compose.animation.core.a_2.o(new StringBuilder(), ((BuyChannelSource)this.channelSource).code, "");
         String agencyValue = (String)this.agency;
         BuySdkInitParams initParams = ((TeldeVexManager)this.manager).initParams;
         StatisticsUploader.upload45(channelManager.context, initParams.mIsCsKeyboard, initParams.mP45FunId, url, data, referrerValue, sourceCode, "-1", agencyValue);
         // The raw AppsFlyer data is saved alongside the upload, before the flag is cleared.
         ChannelPreferences.getInstance(((TeldeVexManager)this.manager).context).saveConversionData((String)this.appsFlyerData);
         ((TeldeVexManager)this.manager).prefs.edit().putBoolean("appfly_upload", false).commit();
         com.google.firebase.b_2.k("buychannelsdk", "[TeldeVexSetting::uploard45] \u4e0a\u4f20debug 45\u534f\u8bae\uff0c\u4fdd\u5b58\u7b2c\u4e00\u6b21af\u7684\u539f\u59cb\u6570\u636e");
      }

      // analyseAfData sets associatedObj and utmUrl to the same URL. So when the stored value
      // matches utmUrl, the status-0 event is skipped; a first run or a new URL uploads it and
      // stores the URL.
      String associated = ((TeldeVexManager)this.manager).prefs.getString("associatedObj", null);
      if(associated == null || !associated.equals((String)this.utmUrl)) {
         StatisticsParams params = new StatisticsParams();
         params.eventName = "af_receive";
         params.referrer = (String)this.referrer;
         params.status = 0;
         params.extra = (String)this.conversionJson;
         StatisticsUploader.uploadEvent(((TeldeVexManager)this.manager).context, params);
         ((TeldeVexManager)this.manager).prefs.edit().putString("associatedObj", (String)this.associatedObj).commit();
      }
   }

   // Behavior 2 skips the cache, behavior 3 ignores expiry.
   public final CachedSettings getCachedSettings(int behavior) {
      CachedSettings result = null;
      try {
         if(LogGuard.matches(2, behavior)) {
            return result;
         }

         // Two SettingsCacheStore objects are used: utmUrl reads the cached JSON and
         // conversionJson parses it.
         JSONObject object = ((SettingsCacheStore)this.utmUrl).read();
         if(object == null) {
            if(Log.isLoggable("FirebaseCrashlytics", 3)) {
               Log.d("FirebaseCrashlytics", "No cached settings data found.", null);
            }
            return result;
         }

         CachedSettings settings = ((SettingsCacheStore)this.conversionJson).parse(object);
         logSettings(object, "Loaded cached settings: ");
         long currentTimeMillis = System.currentTimeMillis();
         // Example: expiresAtMillis of 1000 with a current time of 2000 returns null, unless
         // behavior 3 is given.
         if(!LogGuard.matches(3, behavior) && settings.expiresAtMillis < currentTimeMillis) {
            if(Log.isLoggable("FirebaseCrashlytics", 2)) {
               Log.v("FirebaseCrashlytics", "Cached settings have expired.", null);
            }
            return result;
         }

         result = settings;
         if(Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", "Returning cached settings.", null);
         }
         return result;
      } catch (Exception e) {
         Log.e("FirebaseCrashlytics", "Failed to get cached settings", e);
         return result;
      }
   }

   public final CachedSettings getSettings() {
      // Here channelSource must hold an AtomicReference, and its current value may be null.
      return (CachedSettings)((AtomicReference)this.channelSource).get();
   }

   /**
    * Every field starts null; analyseAfData fills the ones the callback methods read.
    */
   public AttributionRecorder() {
   }
}
