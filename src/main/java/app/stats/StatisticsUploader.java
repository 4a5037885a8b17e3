/*
 * Builds records of fields separated by "||" from StatisticsParams or from explicit arguments.
 * uploadRecord and uploadEvent pass their StringBuffer to RuntimeUtils.sendEvent, while
 * uploadStatistics45 submits its string to SessionManager as an EventTask. A null field is written
 * as an empty string so that the positions of later fields stay fixed. State is shared through
 * PrefsStore preferences (referrer, conversionData, cid_45, and the last sender and userType) and
 * through static fields here and on Preconditions that cache values across calls.
 * uploadStatistics45 stores sender and userType after each send; a later call that repeats both
 * sends a ga_not_send45 record instead.
 */
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean;

import ads.identifier.RuntimeUtils;

import ralteza.EventTask;
import ralteza.SessionManager;

import teldevex.PrefsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import playstore.PlayStoreInfo;

import strings.StatusNames;

import util.Preconditions;

public abstract class StatisticsUploader extends RuntimeUtils
{
	/**
	 * Overwritten on every uploadRecord call, with the params value or with the stored preference.
	 */
	public static String referrer;
	public static String conversionData;

	/**
	 * Picks one of two source names by isDefaultGroup and leaves the cskey fields empty. For
	 * example, groupId g1 gives ...&utm_campaign=g1&cskey_channel=&cskey_click_id=.
	 */
	public static String buildAdwordsUtm(String groupId,boolean isDefaultGroup) {
		String channel = isDefaultGroup?"adwords_gdn":"adwords";
		return "utm_source=" + channel + "&utm_medium=banner&utm_campaign=" + groupId + "&cskey_channel=&cskey_click_id=";
	}

	/**
	 * Same layout as buildAdwordsUtm, with the source, campaign, channel and click id all taken
	 * from the arguments.
	 */
	public static String buildUtmUrl(String source, String campaign,String channel,String clickId) {
		return StatusNames.newBuilder("utm_source=", source, "&utm_medium=banner&utm_campaign=", campaign, "&cskey_channel=")
				.append(channel).append("&cskey_click_id=").append(clickId).toString();
	}

	/**
	 * Writes eight fields: the fixed id, the TeldeVex value, the event name, a constant 1, the
	 * referrer, the conversion data, the event type and the stored cid_45. When params lack a
	 * referrer or conversion data, the stored preference is used, and either way the result is
	 * also written to the static field.
	 */
	public static void uploadRecord(Context context, StatisticsParams params) {
		PrefsStore store = PrefsStore.getInstance(context);
		SharedPreferences sp = store.getPreferences(context);
		TeldeVexBean teldeVexBean = TeldeVexApi.getTeldeVexBean(context);
		String cid45 = sp.getString("cid_45", null);

		StringBuffer sb = new StringBuffer();
		sb.append("670||");
		String teldeVex = teldeVexBean.getTeldeVex();
		sb.append(teldeVex == null ? "" : teldeVex);
		sb.append("||");
		sb.append(params.eventName == null ? "" : params.eventName);
		sb.append("||1||");

		// A referrer passed in the params wins over the stored one
		if (params.referrer != null) {
			referrer = params.referrer;
		}else {
			referrer = sp.getString("referrer", null);
		}

		sb.append(referrer == null ? "" : referrer);
		sb.append("||");

		if (!Preconditions.isEmpty(params.conversionData)) {
			conversionData = params.conversionData;
		}else {
			conversionData = sp.getString("conversionData", null);
		}
		sb.append(conversionData == null ? "" : conversionData);
		sb.append("||");

		String eventType = String.valueOf(params.eventType);
		sb.append(eventType == null ? "" : eventType);
		sb.append("||");

		sb.append(cid45 == null ? "" : cid45);

		RuntimeUtils.sendEvent(context,sb);
	}

	/**
	 * Builds the long record from device, app and caller data, submits it keyed by funId, logs a
	 * readable summary, and then saves sender and userType for the next call's repeat check. The
	 * order of appends is the record's field order, so adding or removing an append shifts every
	 * later field.
	 */
	public static void uploadStatistics45(Context context, boolean needSysTime,int funId, String sender, String afDetail,
										  String medium,String userType,String originalUserTypeFlag,String agencyData) {
		String oldSender = PrefsStore.getInstance(context).getPreferences(context).getString("sender", null);

		String oldUserType = PrefsStore.getInstance(context).getPreferences(context).getString("userType", null);

		// Skip the upload when sender and user type match the last 45 upload
		if (oldSender != null && sender != null && sender.equals(oldSender)) {
			// Both values must be non-null and match; if either is null, the record is always
			// sent.
			if (oldUserType != null && userType != null && userType.equals(oldUserType)) {
				com.google.firebase.b_2.k("buychannelsdk", "[UserStatistics::upload45] sender数据或者用户类型和上一次45上传的相同，不在上传45协议,oldParams:sender=" + oldSender + ",oldParams:userType="+oldUserType);

				// Add extra info to record the ga which not trigger 45 protocol
				StatisticsParams recordParams = new StatisticsParams();
				recordParams.eventName = "ga_not_send45";
				// medium fills the referrer slot of the replacement record, and uploadRecord then
				// also copies it into the static referrer.
				recordParams.referrer = medium;
				recordParams.eventType = 4;
				uploadRecord(context, recordParams);
				return;
			}
		}

		PlayStoreInfo versionInfo = PlayStoreInfo.getInstance(context);
		String gpVersionName = versionInfo.getGpVersionName();

		String packageName = context.getPackageName();
		String adId = Preconditions.getAdvertisingId(context);

		StringBuffer b = new StringBuffer();
		// With needSysTime, the current epoch milliseconds become an extra leading field, which
		// shifts all the others by one.
		if(needSysTime) {
			b.append(System.currentTimeMillis());
			b.append("||");
		}
		b.append("45||");
		// Android ID, version code and version name are cached on Preconditions, so each lookup
		// runs only while its cache is still null or -1.
		if (Preconditions.androidId == null) {
			Preconditions.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		b.append(Preconditions.androidId == null ? "" : Preconditions.androidId);
		b.append("||");
		String generatedTime = null;
		try{
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
			// The time is always written in GMT+8, whatever the device's zone; if formatting
			// throws, the field is left empty.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			generatedTime = simpleDateFormat.format(date);
		} catch (Exception ee) {

		}

		b.append(generatedTime == null ? "" : generatedTime);
		b.append("||");

		b.append(funId);
		b.append("||");

		b.append(sender == null ? "" : sender);
		b.append("||");
		b.append("k001");
		b.append("||");
		b.append("1");
		b.append("||");
		String simCountry = null;

		// Same order as CompatUtils.getCountryCode: SIM ISO code, then locale country, then ZZ,
		// but failures here are not logged.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				simCountry = telephonyManager.getSimCountryIso().toUpperCase();
			}
		} catch (Throwable e) {

		}

		if (TextUtils.isEmpty(simCountry)) {
			simCountry = Locale.getDefault().getCountry().toUpperCase();
		}

		if (TextUtils.isEmpty(simCountry)) {
			simCountry = "ZZ";
		}

		b.append(simCountry == null ? "" : simCountry);
		b.append("||");
		// Back-to-back separators, here and further down, write empty fields that hold the later
		// fields in place.
		b.append("||");

		if (Preconditions.versionCode == -1) {
			Preconditions.versionCode = RuntimeUtils.getVersionCode(context, context.getPackageName());
		}
		b.append(Preconditions.versionCode);
		b.append("||");

		if (Preconditions.versionName == null) {
			Preconditions.versionName = RuntimeUtils.getVersionName(context, context.getPackageName());
		}
		b.append(Preconditions.versionName == null ? "" : Preconditions.versionName);
		b.append("||");
		b.append("||");

		b.append(afDetail == null ? "" : afDetail);
		b.append("||");

		b.append(medium == null ? "" : medium);
		b.append("||");
		b.append("||");

		String sessionId = SessionManager.getSessionId(context);
		b.append(sessionId == null ? "" : sessionId);
		b.append("||");

		b.append(packageName == null ? "" : packageName);
		b.append("||");

		b.append(agencyData == null ? "" : agencyData);
		b.append("||");

		b.append(adId == null ? "" : adId);
		b.append("||");

		b.append(gpVersionName == null ? "" : gpVersionName);
		b.append("||");

		b.append(userType == null ? "" : userType);
		b.append("||");

		b.append(originalUserTypeFlag == null ? "" : originalUserTypeFlag);
		b.append("||");

		b.append("1.6");
		b.append("||");

		// The last field has no separator after it.
		b.append(Preconditions.canGetSimCountry(context));
		String data = b.toString();

		try {
			// A % not followed by two hex digits becomes %25 so that URLDecoder does not throw on
			// it. For example, 50%off turns into 50%25off and decodes back to 50%off, while %20
			// still decodes to a space; decoding also turns each + into a space.
			data = data.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
			data = URLDecoder.decode(data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		SessionManager sessionManager = SessionManager.getInstance(context);
		if (data != null) {
			sessionManager.submit(new EventTask(sessionManager, data, funId));
		}

		com.google.firebase.b_2.k("buychannelsdk", "[Statistics45::upload] 直接上传45协议");
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("/功能点ID : ");
		logBuffer.append(funId);
		logBuffer.append("   ");
		logBuffer.append("/统计对象 : ");
		logBuffer.append(sender);
		logBuffer.append("   ");
		logBuffer.append("/操作代码 : ");
		logBuffer.append("k001");
		logBuffer.append("   ");
		logBuffer.append("/操作结果 : ");
		logBuffer.append("1");
		logBuffer.append("   ");
		logBuffer.append("/入口 : ");
		logBuffer.append("null");
		logBuffer.append("   ");
		logBuffer.append("/AF明细 : ");
		logBuffer.append(afDetail);
		logBuffer.append("   ");
		logBuffer.append("/Referrer : ");
		logBuffer.append(medium);
		logBuffer.append("   ");
		logBuffer.append("/关联对象 : ");
		logBuffer.append(packageName);
		logBuffer.append("   ");
		logBuffer.append("/广告ID : ");
		logBuffer.append(adId);
		logBuffer.append("   ");
		logBuffer.append("/AF Agency : ");
		logBuffer.append(agencyData);
		logBuffer.append("   ");
		logBuffer.append("gp版本名 : ");
		logBuffer.append(gpVersionName);
		logBuffer.append("   ");
		logBuffer.append("用户类型 : ");
		logBuffer.append(userType);
		logBuffer.append("   ");
		logBuffer.append("原用户类型标志 : ");
		logBuffer.append(originalUserTypeFlag);
		logBuffer.append("   ");
		logBuffer.append("推广SDK版本 : ");
		logBuffer.append("1.6");
		logBuffer.append("   ");
		logBuffer.append("是否可以获取SIM卡国家 : ");
		logBuffer.append(Preconditions.canGetSimCountry(context));
		String logRecord = logBuffer.toString();
		if(com.google.firebase.b_2.a){
			Log.v("buychannelsdk", logRecord);
		}

		// Saved only after a submit, so the skip path leaves the stored pair unchanged. commit()
		// writes synchronously, so the next call's check sees these values.
		PrefsStore.getInstance(context).getPreferences(context).edit().putString("sender", sender).commit();
		PrefsStore.getInstance(context).getPreferences(context).edit().putString("userType", userType).commit();
	}

	/**
	 * Writes eight fields: the fixed id, value, event name, a constant 1, flag, channel, event
	 * type and cid_45. Unlike uploadRecord, it ignores params.referrer and params.conversionData
	 * and leaves the static fields untouched.
	 */
	public static void uploadEvent(Context context, StatisticsParams params) {
		PrefsStore p = PrefsStore.getInstance(context);
		SharedPreferences sp = p.getPreferences(context);
		String cid45 = sp.getString("cid_45", null);

		StringBuffer sb = new StringBuffer();

		String productId = "670";

		sb.append(productId);
		sb.append("||");
		sb.append(params.value == null ? "" : params.value);
		sb.append("||");
		sb.append(params.eventName == null ? "" : params.eventName);
		sb.append("||");

		String oldValue = "1";
		sb.append(oldValue);
		sb.append("||");

		sb.append(params.flag == null ? "" : params.flag);
		sb.append("||");
		sb.append(params.channel == null ? "" : params.channel);
		sb.append("||");
		String eventType = String.valueOf(params.eventType);
		sb.append(eventType == null ? "" : eventType);
		sb.append("||");

		sb.append(cid45 == null ? "" : cid45);
		RuntimeUtils.sendEvent(context,sb);
		String data = sb.toString();

		if(com.google.firebase.b_2.a){
			Log.v("buychannelsdk", data);
		}
	}
}
