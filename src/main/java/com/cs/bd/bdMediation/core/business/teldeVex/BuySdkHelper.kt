/*
 * Keeps one attribution record for the current user, filled from the attribution SDK callback or
 * from updateTeldeVex, saved as JSON through StoreUtils and read back by synchronous getters.
 * initBuyChanelSdk registers the SDK listener before it calls TeldeVexApi.init. waitForBuyInfo and
 * initBuyInfo return the stored record, or suspend until the first bean is emitted on a one-slot
 * shared flow. mUserInfo is the state that every getter reads. isConfirmBuyUser stops later SDK
 * callbacks from replacing a non-organic record set by updateTeldeVex.
 */
package com.cs.bd.bdMediation.core.business.teldeVex

import android.app.Application

import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.cs.bd.teldevex.TeldeVexApi
import com.cs.bd.teldevex.BuySdkInitParams
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

object BuySdkHelper {


    private val KEY_BUY_CHANNEL_INFO: String = "key_buy_channel_info"

    const val TAG = "TeldeVexHelper"


    private const val PRODUCT_ID = 1042
    private const val PRODUCT_KEY = "YOUR_PRODUCT_KEY"
    private const val ACCESS_KEY = "YOUR_ACCESS_KEY"
    private var mUserInfo: TeldeVexBean? = null


    /**
     * Returns null when nothing is stored or parsing throws. mUserInfo is only assigned when a
     * stored string exists, so a failed parse sets it to null.
     */
    private fun getBuyUserFromCache(): TeldeVexBean? {
        val str = StoreUtils.getString(KEY_BUY_CHANNEL_INFO, "")
        var teldeVexBean: TeldeVexBean? = null
        if (str.isNotEmpty()) {
            LogUtils.i(TAG, "[买量] 尝试加载缓存")
            try {
                teldeVexBean = TeldeVexBean().jsonStr2Bean(str);
            } catch (e: Exception) {
                LogUtils.e(TAG, "[买量] 缓存加载错误: ${e.message}")
            }
            mUserInfo = teldeVexBean
        }
        return teldeVexBean
    }


    /**
     * Replay of 1 with DROP_OLDEST keeps only the latest bean. A collector that starts after an
     * emission still receives it, and tryEmit never has to wait for buffer space.
     */
    private val onBuyUserInfoUpdate =
        MutableSharedFlow<TeldeVexBean>(1, 0, BufferOverflow.DROP_OLDEST)


    /**
     * Assigned only in updateTeldeVex. It is true when the manually supplied bean is not organic.
     */
    private var isConfirmBuyUser = false

    private val CHANNEL: Int = AppConfig.getChannel()


    /**
     * A stored record returns at once without waiting for the SDK. A newer SDK result reaches
     * mUserInfo only through the listener.
     */
    suspend fun initBuyInfo(): TeldeVexBean? {
        val userFromCache = getBuyUserFromCache()
        if (userFromCache != null) {
            //已有缓存
            return userFromCache
        }

        //无缓存， 则开始等待首次回调
        LogUtils.i(TAG, "[买量] 等待加载, 缓存为空")

        return getBuyUser()

    }

    private suspend fun getBuyUser(): TeldeVexBean {
        // If a bean was already emitted, the replayed value is returned immediately. Otherwise
        // this suspends until the listener or updateTeldeVex emits.
        return onBuyUserInfoUpdate.first()
    }

    private fun isUselessCampaign(campaign: String?) = when (campaign) {
        null, "undefined", "" -> true
        else -> false
    }


    fun getTeldeVex(): String {
        return getTeldeVexBean()?.teldeVex ?: ""
    }

    fun getTeldeVexBean(): TeldeVexBean? {
        return mUserInfo;
    }

    fun getTeldeVexCampaign(): String {
        var campaign = getTeldeVexBean()?.campaign
        // The forced-buy-user flag overrides any stored campaign. Null, "undefined" and empty
        // campaigns all become "".
        if (AppConfig.isForceBuyUser()) campaign = "manyvip"
        else if (campaign == null || isUselessCampaign(campaign)) campaign = ""

        return campaign
    }

    fun getTeldeVexType(): Int {
        return getTeldeVexBean()?.secondUserType ?: -1
    }

    fun getCampaignType():Int{
        val campaign = getTeldeVexCampaign()
        // Checks run in order, so a campaign containing both "YYF01" and "YYF03" gives 1.
        // "abc_YYF06" gives 3, and "" gives 0.
        return when{
            campaign.contains("YYF01") -> 1
            campaign.contains("YYF03") -> 2
            campaign.contains("YYF06") -> 3
            else -> 0
        }
    }

    fun initBuyChanelSdk(application: Application) {
        if (AppConfig.isLoggable()) {
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE)
            TeldeVexApi.setDebugMode()
        }

        TeldeVexApi.preInit(false, application)

        //初始化sdk
        var params: BuySdkInitParams? = BuySdkInitParams.Builder(
            CHANNEL.toString(),
            3459,
            "$PRODUCT_ID",
            { },
            false,
            PRODUCT_KEY,
            ACCESS_KEY
        ).build()
        // Taken before the listener is registered, so the logged and posted duration covers the
        // time from setup until the callback.
        var callTime = System.currentTimeMillis()
        TeldeVexApi.registerTeldeVexListener(application) {
            val bean = TeldeVexApi.getTeldeVexBean(application)
            var duration = TimeUtils.getDuration(callTime).toString()
            LogUtils.w(
                TAG,
                "耗时【${TimeUtils.getDuration(callTime)}】TeldeVexListener回调:$bean"
            )

            // Once updateTeldeVex has confirmed a non-organic user, SDK results no longer
            // replace it. The statistic below is still posted.
            if (!isConfirmBuyUser) {
                // Replaces the in-memory record, persists it and wakes any caller suspended in
                // getBuyUser.
                mUserInfo = bean
                StoreUtils.put(
                    KEY_BUY_CHANNEL_INFO,
                    bean.toJsonStr()
                )
                onBuyUserInfoUpdate.tryEmit(bean)
            } else {
                LogUtils.w(
                    TAG,
                    "TeldeVexListener回调，已确认买量身份，不需要更新"
                )
            }


            // Posted on every callback, whether or not the bean was applied. tabCategory is "0"
            // for organic and "1" otherwise, and entrance carries the elapsed duration.
            Mediation104Statistic.post104("t000_af-back",
                getTeldeVexType().toString(),
                operationResult = if(bean.isSuccessCheck) "1" else "0",
                entrance = duration,
                tabCategory = if(bean.isOrganic) "0" else "1")

        }

        TeldeVexApi.init(application, params)
    }

    //自然量
    fun isOrganic(): Boolean {
        // While buy-user testing is on, the user always counts as non-organic.
        return if (AppConfig.isBuyUserTesting()) false else isSdkOrganic()
    }

    fun isSdkOrganic(): Boolean {
        // With no record at all, the user is treated as organic.
        return getTeldeVexBean()?.isOrganic ?: true
    }

    /**
     * 设置投放信息
     */
    fun updateTeldeVex(afStatus: String, campaign: String, teldeVex: String) {
        var bean = TeldeVexBean()
        bean.firstUserType = afStatus.lowercase()
        bean.campaign = campaign
        bean.teldeVex = teldeVex

        mUserInfo = bean

        LogUtils.w(TAG, "更新买量信息:$bean")
        // Reads the bean assigned just above, whose isOrganic is not set in this method, so the
        // result comes from TeldeVexBean's own value for that field.
        isConfirmBuyUser = !isSdkOrganic()

        StoreUtils.put(
            KEY_BUY_CHANNEL_INFO,
            bean.toJsonStr()
        )

        onBuyUserInfoUpdate.tryEmit(bean)
    }

    private var isTimeOut = false;

    /**
     * 外部调用触发初始化
     */
    suspend fun waitForBuyInfo(timeoutMillis: Long): TeldeVexBean? {
        return try {
            // On timeout the wait is cancelled, isTimeOut is set and null is returned. Any other
            // exception also yields null.
            return withTimeout(timeoutMillis) {
                initBuyInfo()
            }
        } catch (e: TimeoutCancellationException) {
            isTimeOut = true
            null
        } catch (e: Exception) {
            null
        }

    }


}
