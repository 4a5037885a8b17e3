/*
 * Tracks whether the user holds a Play subscription. It exposes the result as a StateFlow and
 * persists it in MMKV through StoreUtils as a timestamp key. init runs startQueryPurchaseStatus,
 * which connects a BillingClient through createConnectedBilling, queries "subs" purchases, passes
 * each one to handlePurchase for acknowledgement, then records the outcome with markPurchased.
 * When the connection or the query fails, the stored key is reused, so the flow keeps the last
 * known state. The connected client goes to the caller's callback and the preload helper before
 * the connection is closed, and initBeforeAgreement only sets the scene factory.
 */
package com.cs.bd.bdMediation.core.business.subscribe

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneFactory
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneHelper
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploadProvider
import com.cs.bd.bdMediation.global.ext.resumeSafe
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.StoreUtils

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PlayBillingStandIn
import com.android.billingclient.api.QueryPurchasesParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.json.JSONObject

@Suppress("unused")
object SubscribeManager {

    const val TAG = "SimpleSubscribe"

    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * isPurchased reads only whether this key is present; the stored value is the epoch millis
     * when the user was first marked purchased.
     */
    private const val KEY_LAST_PURCHASED_TIME = "key_last_purchased_time"

    /**
     * Starts as false until the first markPurchased call, so collectors see not-subscribed before
     * any query finishes.
     */
    private val mPurchaseState = MutableStateFlow(false)
    val purchaseState: StateFlow<Boolean> = mPurchaseState

    /**
     * The callback runs only when a connection was made, after the purchase state is recorded, and
     * the client is closed once it returns. If the connection fails, the method returns early
     * without calling the callback.
     */
    private suspend fun startQueryPurchaseStatus(doOnBillingConnected: suspend (client: BillingClient) -> Unit = {}) {
        val billing = createConnectedBilling()
        if (billing == null) {
            LogUtils.d(TAG, "查询失败，初始化play billing失败")
            // Falls back to the persisted flag, so the flow is republished with the last known
            // value instead of dropping to false.
            val isSubscribed = isPurchased()
            markPurchased(isSubscribed)
            return
        }
        // 查询订阅类型（"subs"）的购买记录
        val queryParams = QueryPurchasesParams.newBuilder().setProductType("subs").build()
        val result = billing.queryPurchasesAsync(queryParams)
        if (result.billingResult.responseCode == 0) {
            LogUtils.d(TAG, "查询订阅结果成功,${result.purchasesList}")
            if (result.purchasesList.isNotEmpty()) {
                // Becomes true if any purchase reports true. For example, if the first of two
                // purchases fails to acknowledge and the second succeeds, the user is still marked
                // purchased. If none reports true, markPurchased is not called and the earlier
                // state stays.
                var isAcknowledged = false
                result.purchasesList.forEach {
                    if (handlePurchase(billing, it)) {
                        isAcknowledged = true
                    }
                }
                if (isAcknowledged) {
                    LogUtils.d(TAG, "标记为订阅用户")
                    markPurchased(true)
                }
            } else {
                LogUtils.w(TAG, "用户没有订阅")
                markPurchased(false)
            }
        } else {
            LogUtils.d(
                TAG,
                "查询订阅结果失败,code：${result.billingResult.responseCode} msg：${result.billingResult.debugMessage}"
            )
            val isSubscribed = isPurchased()
            markPurchased(isSubscribed)
        }
        doOnBillingConnected.invoke(billing)
        billing.endConnection()
    }

    /**
     * Suspends until the setup listener reports. A nonzero setup code or a disconnect resumes with
     * false, which makes this return null rather than an unconnected client. The purchases
     * listener ignores its arguments.
     */
    suspend fun createConnectedBilling(): BillingClient? {
        val instance = MediationApp.instance
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        val build = PlayBillingStandIn(pendingPurchasesParams, instance) { _, _ ->
        }
        val connectResult = suspendCancellableCoroutine<Boolean> { continuation ->
            build.startConnection(object : BillingClientStateListener {

                override fun onBillingServiceDisconnected() {
                    LogUtils.d(TAG, "初始化失败，与gp商店断开连接")
                    continuation.resumeSafe(false)
                }

                override fun onBillingSetupFinished(result: BillingResult) {
                    LogUtils.d(TAG, "初始化play billing完成")
                    if (result.responseCode != 0) {
                        LogUtils.d(
                            TAG,
                            "初始化play billing失败，code[${result.responseCode}] message[${result.debugMessage}]"
                        )
                        continuation.resumeSafe(false)
                    } else {
                        continuation.resumeSafe(true)
                    }
                }
            })
        }
        return if (connectResult) {
            build
        } else {
            null
        }
    }

    /**
     * 处理购买交易
     */
    suspend fun handlePurchase(
        billing: BillingClient,
        purchase: Purchase,
        tagCategory: String = ""
    ): Boolean {
        val original = JSONObject(purchase.originalJson)

        // 仅处理“已付款”状态的交易
        if (original.optInt("purchaseState", 1) == 4) {
            LogUtils.d(
                TAG,
                "${LogUtils.getTabCategory(tagCategory)}其他状态，${if (original.optInt("purchaseState", 1) == 4) 2 else 1}"
            )
            return false
        }

        // 已确认交易，直接返回
        if (original.optBoolean("acknowledged", true)) {
            return true
        }

        // 未确认交易，确认交易
        LogUtils.d(TAG, "${LogUtils.getTabCategory(tagCategory)}未确认交易，请求确认交易")
        // Prefers a "token" field and falls back to "purchaseToken" when it is absent.
        val purchaseToken = original.optString("token", original.optString("purchaseToken"))
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        val billingResult = billing.acknowledgePurchase(acknowledgePurchaseParams)

        if (billingResult.responseCode == 0) {
            LogUtils.d(TAG, "${LogUtils.getTabCategory(tagCategory)}确认交易成功")
            return true
        } else {
            LogUtils.d(
                TAG,
                "${LogUtils.getTabCategory(tagCategory)}确认交易失败，code:${billingResult.responseCode} msg:${billingResult.debugMessage}",
            )
        }
        return false
    }

    /**
     * abResult is only logged. The caller's hook runs first and the preload runs second, both with
     * the same connected client. Uploads are retried afterwards whether or not billing connected.
     */
    suspend fun init(abResult: Boolean, doOnBillingConnected: suspend (client: BillingClient) -> Unit = {}) {
        startQueryPurchaseStatus {
            doOnBillingConnected.invoke(it)
            LogUtils.d(TAG, "ab返回结果:${abResult}")
            SubscribeInfoPreloadHelper.preload(it)
        }
        val infoUploader = SubInfoUploadProvider.subInfoUploader
        infoUploader.retryUpload()
    }

    /**
     * Only stores the factory on SubSceneHelper; no billing work happens here.
     */
    fun initBeforeAgreement(subSceneFactory: SubSceneFactory) {
        SubSceneHelper.subSceneFactory = subSceneFactory
    }

    fun isPurchased(): Boolean {
        return StoreUtils.mmkv.containsKey(KEY_LAST_PURCHASED_TIME)
    }

    fun markPurchased(isPurchased: Boolean) {
        if (isPurchased) {
            // Keeps the first timestamp on repeated true calls, so the key records when the
            // purchase was first seen, not the latest query.
            if (!StoreUtils.mmkv.containsKey(KEY_LAST_PURCHASED_TIME)) {
                StoreUtils.put(KEY_LAST_PURCHASED_TIME, System.currentTimeMillis())
            }
        } else {
            // Clearing the key makes a later isPurchased fallback return false as well.
            StoreUtils.removeKey(KEY_LAST_PURCHASED_TIME)
        }
        // Assigned on every call, but StateFlow skips equal values, so collectors are notified
        // only when the state changes.
        mPurchaseState.value = isPurchased
    }
}
