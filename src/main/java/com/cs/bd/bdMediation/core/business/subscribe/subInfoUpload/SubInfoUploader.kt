/*
 * Saves each Google Play purchase as a SubscribeInfo row and then posts it to the server. The row
 * is deleted only when the server confirms success, so failed uploads stay stored until
 * retryUpload sends them again. Both public entry points launch their work on an IO scope, so
 * callers return at once. Every attempt records a statistic: "1" on success and an error code
 * otherwise.
 */
package com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.android.billingclient.api.Purchase
import com.cs.bd.bdMediation.core.business.statistic.SubscribeStatistic
import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao
import com.cs.bd.bdMediation.core.business.subscribe.database.entities.SubscribeInfo
import com.cs.bd.bdMediation.core.business.subscribe.network.api.GPSubUploadApi
import com.cs.bd.bdMediation.core.business.subscribe.network.payload.SubInfoPayload
import com.cs.bd.bdMediation.core.business.subscribe.network.payload.SubscriptionBean
import com.cs.bd.bdMediation.core.network.utils.NetworkResult
import com.cs.bd.bdMediation.core.network.utils.safeApiCall
import com.cs.bd.bdMediation.global.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class SubInfoUploader(
    private val context: Context,
    private val gpSubUploadApi: GPSubUploadApi,
    private val subscribeDao: SubscribeDao,
) {

    private val tag: String = "SimpleSubscribe_SubInfoUploader"
    /**
     * All uploads run on this scope. Because of SupervisorJob, a failure in one launched coroutine
     * does not cancel the scope or the other uploads.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    /**
     * 开启上传任务，不在内部做去重
     */
    private suspend fun startUpload(insertedInfo: SubscribeInfo) {
        LogUtils.d(tag, "开始上报订单信息:$insertedInfo")
        // The result is either NetworkResult.Success holding the response body, or another
        // NetworkResult whose errorCode and errorDesc the else branch reports.
        val result = safeApiCall {
            gpSubUploadApi.subscriptionOrder(
                SubInfoPayload(
                    subscription = SubscriptionBean(
                        orderId = insertedInfo.orderId,
                        token = insertedInfo.token,
                        packageName = insertedInfo.packageName,
                        productId = insertedInfo.productId
                    )
                )
            )
        }
        if (result is NetworkResult.Success) {
            val data = result.data
            // Only a server-confirmed success deletes the stored row. On any other outcome the row
            // stays in the table for retryUpload.
            if (data.isSuccess()) {
                subscribeDao.delete(insertedInfo)
                LogUtils.d(tag, "上报订单信息成功")
                SubscribeStatistic.upSubOrderToServer(
                    result = "1",
                    orderId = insertedInfo.orderId,
                    token = insertedInfo.token,
                    productId = insertedInfo.productId,
                )
            } else {
                LogUtils.e(tag, "上报订单信息失败，errorResult:${data.errorResult}")
                // A server-side rejection reports its own error code, or "2" when the response has
                // no errorResult code.
                SubscribeStatistic.upSubOrderToServer(
                    result = data.errorResult?.code ?: "2",
                    orderId = insertedInfo.orderId,
                    token = insertedInfo.token,
                    productId = insertedInfo.productId,
                )
            }
        } else {
            // Request failures with errorCode -102 or -103 are reported as "3", and every other
            // code as "2". For example, errorCode -101 gives "2".
            val failedCode = if (result.errorCode == -103 || result.errorCode == -102) {
                "3"
            } else "2"
            SubscribeStatistic.upSubOrderToServer(
                result = failedCode,
                orderId = insertedInfo.orderId,
                token = insertedInfo.token,
                productId = insertedInfo.productId,
            )
            LogUtils.e(
                tag,
                "上报订单信息失败，code[${result.errorCode}] msg[${result.errorDesc}]"
            )
        }
    }

    fun retryUpload() {
        coroutineScope.launch {
            // Reads every stored row, meaning each purchase not yet confirmed by the server, and
            // uploads the rows one after another in the order returned.
            val list: List<SubscribeInfo> = subscribeDao.queryAll()
            if (list.isNotEmpty()) {
                LogUtils.w(tag, "有${list.size}条订单信息没有上报给服务器， 尝试将上报失败的重新写上报")
            }
            list.forEach {
                startUpload(it)
            }
        }
    }

    fun uploadSubInfo(purchase: Purchase, productId: String) {
        coroutineScope.launch {
            // 开始上传订单信息
            val orderId = purchase.orderId
            // A null orderId is stored as an empty string, so such a purchase is still saved and
            // uploaded.
            val info = SubscribeInfo(
                orderId = orderId ?: "",
                token = purchase.purchaseToken,
                packageName = context.packageName,
                productId = productId
            )
            // The row is saved before the request, so the purchase is kept if the upload fails.
            // The copy carries the id returned by insert, so the later delete refers to this row.
            val insertedInfo = info.copy(id = subscribeDao.insert(info))
            startUpload(insertedInfo)
        }
    }

}
