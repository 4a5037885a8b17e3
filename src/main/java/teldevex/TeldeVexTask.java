/*
 * Runnable that TeldeVexManager.analyseAfData posts with a 15 s delay when AppsFlyer data has no
 * media source. run passes the captured values to TeldeVexSetting.setTeldeVex with a
 * CallbackAdapter(this, 5), then clears the manager's pendingUploadTask.
 */
package teldevex;

import com.cs.bd.teldevex.TeldeVexSetting;

import adapter.CallbackAdapter;
import channel.BuyChannelSource;
import channel.BuyChannelType;

/**
 * Deferred organic report: it always records unknown_teldevex, organic type and GP_ORGNIC source
 * from AppsFlyer, with the campaign fields captured when it was scheduled.
 */
public final class TeldeVexTask implements Runnable {
   public final TeldeVexManager manager;
   public final String teldeVex;
   public final BuyChannelType channelType;
   public final BuyChannelSource channelSource;
   public final String campaign;
   public final String campaignId;
   public final String siteId;
   public final String utmSource;
   public final String agency;
   public final String conversionData;
   public final String referrer;

   /**
    * Only the campaign-related values come from the caller; the three channel fields are fixed
    * here.
    */
   public TeldeVexTask(TeldeVexManager manager, String campaign, String campaignId, String siteId, String utmSource, String agency, String conversionData, String referrer) {
      super();
      this.manager = manager;
      this.teldeVex = "unknown_teldevex";
      this.channelType = BuyChannelType.organic;
      this.channelSource = BuyChannelSource.GP_ORGNIC;
      this.campaign = campaign;
      this.campaignId = campaignId;
      this.siteId = siteId;
      this.utmSource = utmSource;
      this.agency = agency;
      this.conversionData = conversionData;
      this.referrer = referrer;
   }

   @Override
   public final void run() {
      TeldeVexManager manager = this.manager;
      TeldeVexSetting.getInstance(manager.context).setTeldeVex(this.teldeVex, ChannelFrom.from_appsflyer, this.channelType, this.channelSource, this.campaign, this.campaignId, this.siteId, this.utmSource, this.agency, this.conversionData, this.referrer, (String)null, new CallbackAdapter(this, 5));
      // Clearing the field after running means a later analyseAfData does not try to remove a task
      // that has already run.
      manager.pendingUploadTask = null;
   }
}
