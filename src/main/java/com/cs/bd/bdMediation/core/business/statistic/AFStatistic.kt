/*
 * Sends events to AppsFlyer, plus a variant that sends each keyed event at most once and only
 * within 48 hours of install. afLogEvent is the single path to the SDK. upload48FirstEvent guards
 * it with a stored boolean per key, which reads true until the first send writes it false.
 */
package com.cs.bd.bdMediation.core.business.statistic

import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils

object AFStatistic {
    private val TAG = "AFStatistic"

    /**
     * 上传信息
     */
    fun afLogEvent(eventCode: String, eventValue: Map<String, String> = mapOf()) {
        LogUtils.d(TAG, "[AF] 上传统计 [Event]${eventCode} 统计参数:${eventValue}")
        // Verbose SDK logging is switched on before each send, and only when the app config allows
        // logging.
        if (AppConfig.isLoggable()) {
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE)
        }
        AppsFlyerLib.getInstance().logEvent(MediationApp.getInstance(), eventCode, eventValue)
    }

    /**
     * 安装48小时内，每个key只上报一次事件
     *
     */
    fun upload48FirstEvent(keyName: String, afEvent: String) {
        if (TimeUtils.in48hFromInstallApp()) {
            // An unstored key reads as true, so the first call inside the window sends. The flag
            // is written only after afLogEvent returns, so an exception there leaves the flag true
            // for a later call.
            if (StoreUtils.getBoolean(keyName, true)) {
                LogUtils.d(
                    TAG,
                    "af48小时统计打点,事件名[${afEvent}]")
                afLogEvent(afEvent)
                StoreUtils.put(keyName, false)
            }
        }
    }

}
