/*
 * Fetches AppsFlyer install attribution for this app and device on the IO dispatcher, and skips CN
 * devices. It builds a GET request from the package name, dev key and AppsFlyer UID, then repeats
 * the call under a retry condition. It parses af_status, campaign and media_source, posts
 * statistics events before and after the call, and passes the three values to
 * BuySdkHelper.updateTeldeVex. Any failure is logged and swallowed, so the caller never sees an
 * exception, and in that case BuySdkHelper is not updated.
 */
package com.cs.bd.bdMediation.core.business.teldeVex

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.network.utils.retryWithCondition
import com.cs.bd.bdMediation.core.network.utils.suspendCall
import com.cs.bd.bdMediation.global.utils.DeviceInfoUtils
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

object AFGCDHelper {
    /**
     * The base can be overridden through the system property bdm.gcd.url. The package name is
     * appended directly, so an override must end with a slash, as the default does.
     */
    private val url = System.getProperty("bdm.gcd.url", "https://gcdsdk.appsflyer.com/install_data/v4.0/")
    private const val devKey = "YOUR_APPSFLYER_DEV_KEY"
    private const val TAG = "TeldeVexHelper"
    suspend fun request(context: Context, appStartTime: Long): Unit = withContext(Dispatchers.IO) {
        // 如果是中国地区，不去获取投放渠道
        if (DeviceInfoUtils.isCN(context)) {
            LogUtils.w(TAG, "中国地区，不请求")
            return@withContext
        }

        // 构建 HTTP 请求
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(
                "$url${context.packageName}?devkey=$devKey&device_id=${
                    AppsFlyerLib.getInstance().getAppsFlyerUID(context)
                }"
            )
            .get()
            .addHeader("accept", "application/json")
            .build()

        // API调用
        try {
            // 发起请求
            LogUtils.d(TAG, "开始请求 GCD API")
            Mediation104Statistic.post104(
                "t000_gcd_api_request",
                TimeUtils.getDuration(appStartTime).toString(),
            )
            val requestTime = System.currentTimeMillis()
            // Only HTTP 200 satisfies the retry condition. Up to 3 retries are allowed, with an
            // initial delay of 1000 ms.
            val response = retryWithCondition(
                maxRetries = 3,
                initialDelay = 1000L,
                condition = { response: Response ->
                    response.code == 200
                },
            ) {
                client.suspendCall(request)
            }

            LogUtils.d(TAG, "GCD API返回结果:$response")
            // 解析json
            val jsonString = response.body?.string() ?: ""
            LogUtils.d(TAG, "GCD API返回Body:$jsonString")
            val jsonObject = JSONObject(jsonString)
            // Absent fields fall back: af_status to "organic", campaign to blank, media_source to
            // "unknown_teldevex".
            val afStatus = if (jsonObject.has("af_status")) {
                jsonObject.get("af_status").toString()
            } else {
                "organic"
            }
            val campaign = if (jsonObject.has("campaign")) {
                jsonObject.get("campaign").toString()
            } else {
                ""
            }
            val teldeVex = if (jsonObject.has("media_source")) {
                jsonObject.get("media_source").toString()
            } else {
                "unknown_teldevex"
            }
            LogUtils.d(
                TAG,
                "GCD API返回的用户身份信息:af_status[$afStatus] campaign[$campaign] teldeVex[$teldeVex]",
            )

            // 统计point1
            val isOrganic = afStatus.lowercase() == "organic"
            val afStatusPoint = if (isOrganic) "0" else "1"
            // Each duration is measured from appStartTime, which the caller passes in.
            Mediation104Statistic.post104(
                "t000_gcd_api_result",
                TimeUtils.getDuration(appStartTime).toString(),
                operationResult = afStatusPoint,
                remark = teldeVex,
            )
            // 统计point2
            Mediation104Statistic.post104(
                "t000_user_iden",
                statisticObject = "0",
                position = afStatusPoint,
                associationObject = afStatusPoint,
                advertiseId = campaign,
                remark = teldeVex,
            )

            // This line is reached only when the request and the JSON parsing both succeed.
            BuySdkHelper.updateTeldeVex(afStatus, campaign, teldeVex)
        } catch (e: Throwable) {
            // Network errors, retry failures and JSON errors all end here. They are only logged,
            // and the function returns normally.
            LogUtils.e(TAG, "GCD API请求失败:${e.localizedMessage}")
            e.printStackTrace()
        }
    }
}
