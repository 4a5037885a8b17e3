/*
 * Process-wide singleton that turns AppsFlyer conversion data into a buy-channel decision.
 * getInstance builds it with an AppsFlyerProxyListener pointing back at it; that listener calls
 * analyseAfData. analyseAfData saves the raw JSON, picks values for known keys and classifies the
 * install as Facebook, AdWords, other media source or none. All but the last go with an
 * AttributionRecorder callback to TeldeVexSetting.setTeldeVex. With no media source, a
 * TeldeVexTask is posted 15 s later through UploadScheduler instead, replacing any pending one.
 * pendingUploadTask and cancelUploadTask keep the runnables so they can be removed.
 */
package teldevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.teldevex.TeldeVexSetting;
import com.cs.bd.teldevex.BuySdkInitParams;

import channel.BuyChannelSource;
import channel.BuyChannelType;
import checks.Preconditions;
import format.StatusNames;
import install.BackendFactoryLookup;
import app.widget.UploadScheduler;
import app.stats.StatisticsUploader;
import textutil.ErrorThrower;
import tracking.SdkTracker;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class TeldeVexManager {
   /**
    * volatile is required for the double-checked locking in getInstance, so other threads see a
    * fully built instance.
    */
   public static volatile TeldeVexManager instance;
   public static final String[] APPSFLYER_KEYS = new String[]{"redirect_response_data", "adgroup_id", "engmnt_source", "retargeting_conversion_type", "re-attribution", "is_incentivized", "orig_cost", "is_first_launch", "af_click_lookback", "af_cpi", "iscache", "click_time", "is_branded_link", "match_type", "probabilistic", "adset", "campaign_id", "install_time", "shortlink", "media_source", "googleadwords_int", "agency", "af_siteid", "af_status", "af_sub1", "cost_cents_USD", "af_sub5", "af_sub4", "af_sub3", "af_sub2", "adset_id", "esp_name", "campaign", "http_referrer", "is_universal_link", "is_retargeting", "adgroup"};
   public static final String SDK_CONSTANT = SdkConstants.VALUE;
   public Context context;
   public SharedPreferences prefs;
   public BuySdkInitParams initParams;
   public AppsFlyerProxyListener listener;
   public Runnable pendingUploadTask;
   public JSONObject appsFlyerJson;
   /**
    * Campaign keys that turn an AdWords install into "adwords_gdn". A null list matches nothing.
    */
   public List attributionKeys;
   public Runnable cancelUploadTask;
   public boolean attributionLoaded;

   /**
    * The context of the first caller is kept, and contexts passed on later calls are ignored.
    */
   public static TeldeVexManager getInstance(Context context) {
      if(instance == null) {
         synchronized (TeldeVexManager.class) {
            if(instance == null) {
               TeldeVexManager manager = new TeldeVexManager();
               new SdkTracker();
               manager.listener = new AppsFlyerProxyListener(manager);
               manager.prefs = ChannelPreferences.getInstance(context).getPreferences(context);
               manager.context = context;
               instance = manager;
            }
         }
      }

      return instance;
   }

   /**
    * Examples: null or "" gives true, "NULL" gives true, "abc" gives false.
    */
   public static boolean isEmptyOrNullString(String value) {
      boolean result = true;
      if(!TextUtils.isEmpty(value)) {
         if(value.equalsIgnoreCase("null")) {
            return true;
         }

         result = false;
      }

      return result;
   }

   /**
    * A missing key, a null value, a throwing toString or the text "null" in any case all give
    * null. Example: Boolean.TRUE gives "true".
    */
   public static String getMapValue(String key, Map<String, Object> map) {
      String result = null;

      String value;
      try {
         Object entry = map.get(key);
         if(entry != null) {
            value = entry.toString();
         } else {
            value = null;
         }
      } catch (Throwable e) {
         value = null;
      }

      if(!"null".equalsIgnoreCase(value)) {
         result = value;
      }

      return result;
   }

   /**
    * conversionData must be non-null because its keySet is iterated; the listener only calls this
    * with a non-empty map.
    */
   public final void analyseAfData(final Map<String, Object> conversionData) {
      SharedPreferences preferences = this.prefs;
      String afUserbuySubChannelOriginalPackage = "";
      try {
         // appsFlyerJson is kept and the JSON persisted. If conversion throws, the raw-data string
         // stays "" and that empty string is passed on.
         afUserbuySubChannelOriginalPackage = (this.appsFlyerJson = new JSONObject(conversionData)).toString();
         preferences.edit().putString("appflyer_data_persistence", afUserbuySubChannelOriginalPackage).commit();
      } catch (Throwable e) {
         if(com.google.firebase.b_2.a) {
            Log.w("buychannelsdk", "warning-->", e);
         }
      }

      com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::analysistAfData] AppsFlyer\u539f\u59cb\u6570\u636e\uff0cconversionDataJsonStr: " + afUserbuySubChannelOriginalPackage);

      String afCampaign = "";
      String afAgency = "";
      String afCampaignIdAlt = "";
      String afCampaignId = "";
      String afMediaSource = "";
      String afAdset = "";
      String afAdGroup = "";
      String afSiteId = "";
      boolean isFacebook = false;

      for(String key : conversionData.keySet()) {
         if(TextUtils.isEmpty(key)) {
            continue;
         }

         String value = getMapValue(key, conversionData);
         if(TextUtils.isEmpty(value)) {
            value = "";
         }

         if(key.equals("is_fb")) {
            isFacebook = Boolean.TRUE.toString().equalsIgnoreCase(value);
         } else if(key.equals("campaign")) {
            afCampaign = value;
         } else if(key.equals("adset")) {
            afAdset = value;
         } else if(key.equals("adgroup")) {
            afAdGroup = value;
         } else if(key.equals("media_source")) {
            afMediaSource = value;
         } else if(key.equals("agency")) {
            if("null".equalsIgnoreCase(value)) {
               afAgency = "";
            } else {
               afAgency = value;
            }
         } else if(!key.equals("af_status")) {
            if(key.equals("campaignid")) {
               afCampaignIdAlt = value;
            } else if(key.equals("campaign_id")) {
               afCampaignId = value;
            } else if(key.equals("af_siteid")) {
               afSiteId = value;
            }
         }
      }

      // campaignid wins over campaign_id, and the literal "null" is used when both are empty.
      // Example: campaignid "" and campaign_id "123" give "123".
      String resolvedCampaignId = "null";
      if(!TextUtils.isEmpty(afCampaignIdAlt)) {
         resolvedCampaignId = afCampaignIdAlt;
      } else if(!TextUtils.isEmpty(afCampaignId)) {
         resolvedCampaignId = afCampaignId;
      }

      // Prefers campaignid, then campaign name, then campaign_id; used only for the
      // attributionKeys lookup.
      String campaignKey = !TextUtils.isEmpty(afCampaignIdAlt) ? afCampaignIdAlt : !TextUtils.isEmpty(afCampaign) ? afCampaign : !TextUtils.isEmpty(afCampaignId) ? afCampaignId : "";

      // A scheduled cancel task is removed before classification, so it cannot run once data has
      // arrived.
      if(this.cancelUploadTask != null) {
         UploadScheduler.getInstance().remove(this.cancelUploadTask);
         this.cancelUploadTask = null;
         com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::cancelupload15S] ");
      }

      // Facebook is chosen when is_fb is "true", or when media_source is "Facebook Ads" in any
      // case.
      String teldeVex = isFacebook ? "fb" : afMediaSource;
      if(!isFacebook && "Facebook Ads".equalsIgnoreCase(afMediaSource)) {
         isFacebook = true;
         teldeVex = "fb";
      }

      // AdWords applies when not Facebook and media_source is "adwords" or "googleadwords_int", or
      // when an agency is set while media_source is empty. Example: media_source "" with agency
      // "xyz" gives adwords.
      boolean isAdwords;
      if(!isFacebook && ("adwords".equalsIgnoreCase(afMediaSource) || "googleadwords_int".equalsIgnoreCase(afMediaSource) && isEmptyOrNullString(afAgency)
            || !isEmptyOrNullString(afAgency) && TextUtils.isEmpty(afMediaSource) || "googleadwords_int".equalsIgnoreCase(afMediaSource))) {
         teldeVex = "adwords";
         isAdwords = true;
      } else {
         isAdwords = false;
      }

      // The *_name keys are fallbacks, and getMapValue may still return null here.
      if(TextUtils.isEmpty(afAdGroup)) {
         afAdGroup = getMapValue("adgroup_name", conversionData);
      }

      if(TextUtils.isEmpty(afAdset)) {
         afAdset = getMapValue("adset_name", conversionData);
      }

      // The stored install referrer, or null when none was saved.
      String referrer = ((SharedPreferences)BackendFactoryLookup.getInstance(this.context).preferences).getString("referrer", null);
      BuyChannelType channelType = BuyChannelType.userbuy;
      String utmUrl;
      BuyChannelSource channelSource;
      if(isFacebook) {
         utmUrl = StatusNames.appendAll("utm_source=fb&utm_medium=banner&utm_campaign=", afCampaign, "&cskey_channel=", afAdset, "&cskey_click_id=").append(afAdGroup).toString();
         // This simplifies to FB_NOTAUTO when media_source is "Facebook Ads" and the lowercased
         // campaign does not match xm.*_.*; everything else is FB_AUTO. Example: "XM1_test"
         // lowercases to "xm1_test", which matches, so FB_AUTO.
         channelSource = (!"Facebook Ads".equalsIgnoreCase(afMediaSource) || !Pattern.matches("xm.*_.*", afCampaign.toLowerCase()))
               && "Facebook Ads".equalsIgnoreCase(afMediaSource) && !Pattern.matches("xm.*_.*", afCampaign.toLowerCase())
               ? BuyChannelSource.FB_NOTAUTO : BuyChannelSource.FB_AUTO;
      } else if(isAdwords) {
         boolean isGoogleAdwordsInt = "googleadwords_int".equalsIgnoreCase(afMediaSource);
         channelSource = BuyChannelSource.ADWORDS_AUTO;
         BuyChannelType adwordsType;
         BuyChannelSource adwordsSource;
         // googleadwords_int with no agency gives ADWORDS_AUTO. An agency with an empty media
         // source, or googleadwords_int with an agency, gives ADWORDS_NOTAUTO. Plain "adwords"
         // gives a null type and source.
         if(isGoogleAdwordsInt && isEmptyOrNullString(afAgency)) {
            adwordsType = channelType;
            adwordsSource = channelSource;
         } else if(!isEmptyOrNullString(afAgency) && TextUtils.isEmpty(afMediaSource) || "googleadwords_int".equalsIgnoreCase(afMediaSource)) {
            adwordsSource = BuyChannelSource.ADWORDS_NOTAUTO;
            adwordsType = channelType;
         } else {
            adwordsType = null;
            adwordsSource = null;
         }

         List keys = this.attributionKeys;
         // A listed campaign key gives "adwords_gdn" with userbuy and ADWORDS_AUTO. The per-case
         // type and source above are used only for unlisted keys.
         if(keys != null && keys.contains(campaignKey)) {
            utmUrl = StatisticsUploader.buildAdwordsUtm(afCampaign, true);
            teldeVex = "adwords_gdn";
         } else {
            utmUrl = StatisticsUploader.buildAdwordsUtm(afCampaign, false);
            channelType = adwordsType;
            channelSource = adwordsSource;
            teldeVex = "adwords";
         }
      } else {
         if(TextUtils.isEmpty(afMediaSource)) {
            // No media source: report as organic after a 15 s delay.
            String utmSource = ErrorThrower.combine("utm_source=", afMediaSource);
            // The delayed report is skipped for APK-buy users, old users, or once "appfly_upload"
            // is cleared. The method returns either way without calling setTeldeVex now.
            if(!Preconditions.isApkUserBuy(this.context) && !Preconditions.isOldUser(this.context) && preferences.getBoolean("appfly_upload", true)) {
               // An earlier pending report is removed, so only the newest data is reported.
               if(this.pendingUploadTask != null) {
                  UploadScheduler.getInstance().remove(this.pendingUploadTask);
                  this.pendingUploadTask = null;
               }

               this.pendingUploadTask = new TeldeVexTask(this, afCampaign, resolvedCampaignId, afSiteId, utmSource, afAgency, afUserbuySubChannelOriginalPackage, referrer);
               UploadScheduler scheduler = UploadScheduler.getInstance();
               Runnable task = this.pendingUploadTask;
               ((Handler)scheduler.handler).postDelayed(task, 15000L);
            }

            return;
         }

         // Any non-empty media source that is neither Facebook nor AdWords is treated as GA
         // user-buy.
         utmUrl = StatisticsUploader.buildUtmUrl(afMediaSource, afCampaign, afAdset, afAdGroup);
         channelSource = BuyChannelSource.GA_USERBUY;
         com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::onInstallConversionDataLoaded]mediaSource\u4e0d\u4e3a\u7a7a,\u5224\u65ad\u4e3aGA\u4e70\u91cf;Appfly\u539f\u59cb\u6570\u636e:" + afUserbuySubChannelOriginalPackage + ";GA\u539f\u59cb\u6570\u636e:" + referrer);
      }

      TeldeVexSetting teldeVexSetting = TeldeVexSetting.getInstance(this.context);
      // The recorder receives the setTeldeVex result callbacks. associatedObj and utmUrl both
      // hold the utm URL, which onChannelNotUpdated relies on when it compares them.
      AttributionRecorder recorder = new AttributionRecorder();
      recorder.manager = this;
      recorder.referrer = referrer;
      recorder.teldeVex = teldeVex;
      recorder.conversionJson = afUserbuySubChannelOriginalPackage;
      recorder.associatedObj = utmUrl;
      recorder.utmUrl = utmUrl;
      recorder.appsFlyerData = afUserbuySubChannelOriginalPackage;
      recorder.channelSource = channelSource;
      recorder.agency = afAgency;
      // The result is reported through recorder's onChannelUpdated or onChannelNotUpdated.
      teldeVexSetting.setTeldeVex(teldeVex, ChannelFrom.from_appsflyer, channelType, channelSource, afCampaign, resolvedCampaignId, afSiteId, utmUrl, afAgency, afUserbuySubChannelOriginalPackage, referrer, (String)null, recorder);
   }

   @Override
   public final void finalize() throws Throwable {
      super.finalize();
   }
}
