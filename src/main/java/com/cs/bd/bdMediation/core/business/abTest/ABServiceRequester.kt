/*
 * Fetches A/B test configuration for one or more slot ids and reports statistics on the result.
 * request suspends the caller while getService builds an AbRequest from app config and device
 * data, then attaches an AbRequestCallback. The callback resumes the coroutine with the raw
 * response text, or with an empty string on error. Errors caught while building the request also
 * resume with an empty string and post failure events. A response posts per-slot request and
 * retention events parsed from its JSON.
 */
package com.cs.bd.bdMediation.core.business.abTest

import android.text.TextUtils
import c6.ConfigUtil
import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.teldeVex.BuySdkHelper
import com.cs.bd.bdMediation.core.business.statistic.AbTest104Statistic
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.global.utils.DeviceInfoUtils
import com.cs.bd.bdMediation.global.utils.LogUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import m5.MviState
import org.json.JSONObject
import java.io.FileNotFoundException
import kotlin.coroutines.resume
import r4.AbCallback
import r4.AbEntrance
import r4.AbRequest
import s4.DeviceIdProvider
import t4.MviEffect

/**
 * AB服务获取 工具
 */
object ABServiceRequester {

    const val TAG = "ABServiceRequester"

    /**
     * [sids]         请求id
     */
    suspend fun request(sids: IntArray): String {
        // Overload that fills teldeVex and the user source from BuySdkHelper.
        return request(sids, BuySdkHelper.getTeldeVex(), BuySdkHelper.getTeldeVexType())
    }

    /**
     * [sids]         请求id
     */
    suspend fun request(sids: IntArray, teldeVex: String, userFrom: Int): String {
        // The coroutine stays suspended until AbRequestCallback resumes it. The two catch branches
        // resume with "" instead, which parseAbJson treats as "use the default config".
        return suspendCancellableCoroutine { cont ->
            try {
                LogUtils.e(TAG, "[AB] 开始获取AB")
                getService(sids, teldeVex, userFrom).addCallback(AbRequestCallback(cont, sids))
            } catch (e: MviEffect) {
                LogUtils.e(TAG, "[AB] 获取异常: ${e.message}")
                // 请求出错
                cont.resume("")
                // -1 is posted as the op result for every slot when the request could not be built
                // or sent.
                post104AbFail(sids, -1)
            } catch (e: IllegalArgumentException) {
                LogUtils.e(TAG, "[AB] 获取异常: ${e.message}")
                // 请求出错
                cont.resume("")
                post104AbFail(sids, -1)
            }
        }
    }

    private fun getCDay(): Int {
        return AppConfig.getInstallDays()
    }

    private fun getEntrance(): AbEntrance {
        return if (AppConfig.isTestServer()) AbEntrance.TEST else AbEntrance.MAIN_PACKAGE
    }

    private fun getService(sids: IntArray, teldeVex: String, userFrom: Int): AbRequest {
        val context = MediationApp.getInstance()
        MviState.debugMode = AppConfig.isDebug()
        MviState.loggable = AppConfig.isLoggable()
        // 拼接slots
        var sidsString: String
        // Joins the ids with a trailing comma, so [101, 205] gives "101,205,". The next line drops
        // the last character to give "101,205". sids must be non-empty, or substring gets an end
        // index of -1.
        sidsString =
            java.lang.StringBuilder().run {
                    sids.forEach {
                        append(it)
                        append(",")
                    }
                toString()
            }
        sidsString = sidsString.substring(0, sidsString.length - 1)
        // 当前设备位置
        val local = DeviceInfoUtils.getSimCountryISO(context)
        // teldeVex
        val finalTeldeVex = if (!TextUtils.isEmpty(teldeVex)) teldeVex.trim() else ""
        val userFromStr = "" + userFrom
        // getEntrance returns only TEST or MAIN_PACKAGE, so this is 1 or 2 in practice, and the 0
        // branch never trips the check below.
        val entrance: Int =
            when (getEntrance()) {
                AbEntrance.TEST -> 1
                AbEntrance.MAIN_PACKAGE -> 2
                AbEntrance.DEBUG -> 999
                else -> 0
            }
        // 安装天数
        val cDays = getCDay()
        val updateUser = isUpdateUser()

        DeviceInfoUtils.getAndroidID(context)
        // sids、local为必填
        if (sidsString == null || local == null) {
            throw IllegalArgumentException("sid || local cannot be null")
        }
        // Zero or negative install days throws IllegalArgumentException, which request catches and
        // reports as a -1 failure.
        if (entrance <= 0 || cDays <= 0) {
            throw IllegalArgumentException("cversion || entrance || cdays must bigger than 0")
        }
        val request = AbRequest()
        // userFrom is cleared here and set to userFromStr, with hasUserFrom true, near the end of
        // the method.
        request.extraInt = -1
        request.userFrom = ""
        request.hasUserFrom = false
        request.slots = sidsString
        // AppVersionCode
        request.cVersion = 1042
        // AppId, 固定
        request.appId = 5203
        // 平台, 固定 8
        request.platform = 8
        // 获取设备sim地区
        request.local = local
        // teldevex
        request.teldeVex = finalTeldeVex
        // 获取当前环境
        request.entrance = entrance
        // 安装天数
        request.cDay = cDays
        // 新老用户 1老 2新
        request.updateUser = updateUser
        request.context = context
        request.channelId = ConfigUtil.getChannelId(context)
        request.extra1 = null
        request.extra2 = null
        // If reading the OAID throws FileNotFoundException, oaid is left unset and the request
        // still goes out.
        try {
            request.oaid = DeviceIdProvider.getOaid(context)
        } catch (e: FileNotFoundException) {
        }
        // 用户来源
        request.userFrom = userFromStr
        request.hasUserFrom = true
        request.packageName = context.packageName
        return request
    }

    /**
     * 取当前设备用户是否升级
     */
    private fun isUpdateUser(): Int {
        // An upgraded install maps to 1 and a fresh install to 2, matching the "1 old, 2 new" note
        // on request.updateUser.
        return if (AppConfig.isUpgrade()) {
            1
        } else {
            2
        }
    }

    /**
     * result 1 marks a response and 2 a failure. The last field is the abTestId only when it is
     * positive, otherwise an empty string.
     */
    private fun post104AbGet(result: Int, abTestId: Int = -1) {
        Mediation104Statistic.post104(
            "t000_ab_get",
            result.toString(),
            null,
            abTestId.takeIf { it > 0 }?.toString() ?: ""
        )
    }

    /**
     * 统计AB请求104
     * [sIds] 更新slot id
     */
    private fun post104AbFail(sIds: IntArray, opResult: Int) {
        // Each slot gets its own request-fail event, followed by one overall t000_ab_get failure
        // event.
        for (sId in sIds) {
            AbTest104Statistic.postAbRequest(sId, opResult, "", "0")
        }
        post104AbGet(2)
    }

    private fun post104AbReqSuccess(sIds: IntArray, status: Int, opResult: String, json: JSONObject) {
        // A single slot reads datas.infos, while several slots read datas.infos_<sid>, for example
        // infos_205 for slot 205. A missing key gives null infos.
        if (sIds.size == 1) {
            val sId = sIds[0]
            val datas = json.optJSONObject("datas")
            val infos = datas?.optJSONObject("infos")
            AbTest104Statistic.postAbRequest(sId, status, "", opResult)
            postAbRetention(sId, infos)
        } else {
            for (sId in sIds) {
                val datas = json.optJSONObject("datas")
                LogUtils.e(TAG, "[AB] 获取datas: $datas")
                val infos = datas?.optJSONObject("infos_$sId")
                LogUtils.e(TAG, "[AB] 获取infos: $infos")
                AbTest104Statistic.postAbRequest(sId, status, "", opResult)
                postAbRetention(sId, infos)
            }
        }
    }

    private fun postAbRetention(sId : Int, infos: JSONObject?) {
        var abtestId = -1
        var filterId = -1
        var abResult = "0"
        // Null infos posts filterId -1, abtestId -1 and result "0". Otherwise the ids come from
        // infos, with -1 for any missing key, and the result is "1". A t000_ab_get event with
        // result 1 is posted either way.
        if (infos != null) {
            abtestId = infos.optInt("abtest_id", -1)
            filterId = infos.optInt("filter_id", -1)
            abResult = "1"
        }
        AbTest104Statistic.postAbRetention(sId, filterId, abtestId, abResult)
        post104AbGet(1, abtestId)
    }

    /**
     * Bridges AbCallback to the suspended coroutine and keeps sids so that statistics can be
     * posted per slot.
     */
    class AbRequestCallback(private val continuation : CancellableContinuation<String>,
                            private val sids: IntArray
        ) : AbCallback {
        override fun onError(errorMsg: String, errorCode: Int) {
            LogUtils.e(TAG, "[AB] 获取失败: $errorCode | $errorMsg")
            // 请求出错
            continuation.resume("")
            post104AbFail(sids, errorCode)
        }

        override fun onResponse(response: String) {
            LogUtils.i(TAG, "[AB] 获取成功: $response")
            // 请求成功
            continuation.resume(response)
            val json = JSONObject(response)
            val status = json.optInt("status", -1)
            // Any status other than 200, including a missing one read as -1, maps to reqStatus 0
            // and opResult "0".
            val reqStatus = if (status == 200) {
                200
            } else {
                0
            }
            val opResult = if (status == 200) {
                "1"
            } else {
                "0"
            }
            post104AbReqSuccess(sids, reqStatus, opResult, json)
        }
    }
}
