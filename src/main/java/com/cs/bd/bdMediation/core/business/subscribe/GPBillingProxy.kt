package com.cs.bd.bdMediation.core.business.subscribe

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils

import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.statistic.Commerce59Statistic
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.business.statistic.SubscribeStatistic
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploadProvider
import com.cs.bd.bdMediation.core.business.subscribe.utils.BillingProductUtils
import com.cs.bd.bdMediation.global.ext.resumeSafe
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.ToastUtils
import com.google.android.gms.internal.play_billing.zzaa
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzan
import com.google.android.gms.internal.play_billing.zzb

import app.resources.StringResources

import h4.b0_2
import h4.c
import h4.d_2
import h4.e0_2
import h4.f0_2
import h4.f_2
import h4.g_2
import h4.i_2
import h4.j_2
import h4.k_2
import h4.n0_2
import h4.o
import h4.p0_2
import h4.q_2
import h4.r_2
import h4.s_2
import h4.v_2
import h4.w_2
import h4.x_2
import h4.y_2
import h4.z_2

import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.json.JSONArray

/**
 * Billing proxy for one subscription page. It is the purchases listener for the client it creates,
 * loads details for subIdList, launches one purchase at a time and posts statistics under sceneId
 * and styleId.
 */
internal class GPBillingProxy(
    private val sceneId: String,
    private val styleId: String,
    private val subIdList: List<String>,
    private val templateId: Long = -1L
) : v_2 {

    private val TAG: String = "SimpleSubscribe_GPBillingProxy"
    private lateinit var mBilling: c
    private val mProductDetails: MutableMap<String, s_2> = mutableMapOf()
    private var isIniting = AtomicBoolean(false)
    private var mIsAutoLaunch: Boolean = false

    private var mCurrentSubId: String = ""
    private var mIsFreeTrail = false

    /**
     * Created with the default capacity, which is rendezvous: no buffer, one receiver at a time.
     */
    private val purchaseChannel = Channel<Pair<k_2, List<Purchase>?>>()

    /**
     * Replay of 1 with DROP_OLDEST keeps only the latest init result for waitInitResult callers
     * that subscribe after init has finished. With this overflow policy tryEmit never fails.
     */
    private val _initResultFlow: MutableSharedFlow<SubPageInitResult> =
        MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST)

    private var mSelectedProductDetails: s_2? = null

    internal var mStatsSceneId: String = sceneId
    internal var mRetainStyle: String = ""
    /**
     * Ids used only in statistics. They can differ from subIdList, which drives the queries and
     * purchase matching.
     */
    private var mStatsSubIds: List<String> =
        (ABManager.getABHandler(1693) as AB1693Handler).getSubIds(sceneId)

    suspend fun init(activity: Activity, isRetry: Boolean = false): SubPageInitResult {
        isIniting.set(true)
        // A retry skips the page-show event so one page view is counted once.
        if (!isRetry) {
            Mediation104Statistic.post104(
                "f000_sub_page",
                getSubIdListStr(),
                scene = mStatsSceneId,
                style = styleId
            )
        }

        // Pending purchases: one-time products enabled, prepaid plans disabled
        val builder = o()
        builder.a = true
        builder.b = false
        if (activity == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        if (!builder.a) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }
        mBilling = d_2(
            builder,
            activity,
            this
        )
        val isServerConnected: Boolean = startConnect()
        if (!isServerConnected) {
            // Emits before returning so that callers blocked in waitInitResult are released on
            // failure too.
            _initResultFlow.tryEmit(SubPageInitResult.Failure)
            return SubPageInitResult.Failure
        } else {
            val ret = withContext(Dispatchers.IO) {
                // The purchase query runs concurrently with the product-details query. Both finish
                // before any result is emitted.
                val purchaseResultDefer = async {
                    queryPurchaseStatus()
                }
                val getSubDetailsResult = queryProductDetails()
                val isPurchased = purchaseResultDefer.await()
                if (isPurchased) {
                    onQueryPurchased(activity)
                }
                LogUtils.d(TAG, "等待订阅信息结束，获取结果:$getSubDetailsResult")
                if (getSubDetailsResult) {
                    Commerce59Statistic.post59(
                        "f000",
                        mStatsSceneId,
                        getSubIdListStr(),
                        style = styleId
                    )
                } else {
                    Mediation104Statistic.post104(
                        "t000_sub_paid_fail_gp",
                        getSubIdListStr(),
                        scene = mStatsSceneId.let {
                            if (mRetainStyle.isNotEmpty()) {
                                "${it}_retain"
                            } else {
                                it
                            }
                        },
                        style = mRetainStyle.ifEmpty { styleId }
                    )
                }

                // Only a failed connection gives Failure. A failed product-details query still
                // yields Success or Purchased, and an existing purchase takes precedence over
                // Success.
                val ret = if (isPurchased) SubPageInitResult.Purchased else SubPageInitResult.Success
                _initResultFlow.tryEmit(ret)
                return@withContext ret
            }
            return ret
        }
    }

    internal fun getSubIdListStr(): String {
        // Example: stats ids ["a","b"] give "a#b". An empty list gives "".
        return mStatsSubIds.joinToString("#")
    }

    override fun onPurchasesUpdated(billingResult: k_2, purchases: MutableList<Purchase>?) {
        LogUtils.d(TAG, "场景[$sceneId]订阅信息更新:${billingResult}")
        // The channel has no buffer, so trySend hands the pair over only while launchPurchase is
        // suspended in receive. An update that arrives with no launch waiting is dropped, not
        // queued, so a later launch never picks up an older result.
        purchaseChannel.trySend(Pair(billingResult, purchases))
    }

    private suspend fun handlePurchaseResult(
        result: k_2,
        purchases: List<Purchase>?
    ): SubPagePurchasedResult {
        // Any non-zero code or a null list is a failure. Code 1 is classed as UserCancel, and
        // everything else as NetworkFail.
        if (result.a != 0 || purchases == null) {
            doPurchaseFailure(result.a)
            return SubPagePurchasedResult.Failure(result.a)
        }

        // Only a purchase whose product ids intersect subIdList counts. Ids come from the
        // productIds array or, if that key is absent, the single productId. Example: productIds
        // ["a","b"] with subIdList ["b"] matches.
        val currentPurchaseInfo = purchases.firstOrNull {
            val productIds = mutableListOf<String>()
            val origJsonObject = it.c
            if (origJsonObject.has("productIds")) {
                val jsonArray: JSONArray? = origJsonObject.optJSONArray("productIds")
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        productIds.add(jsonArray.optString(i))
                    }
                }
            } else if (origJsonObject.has("productId")) {
                productIds.add(origJsonObject.optString("productId"))
            }
            productIds.any { subIdList.contains(it) }
        }

        if (currentPurchaseInfo == null) {
            // A successful update for other products returns Failure without posting any failure
            // statistics.
            return SubPagePurchasedResult.Failure(result.a)
        } else {
            // On this path result.a is 0, so a rejected purchase reaches doPurchaseFailure with 0.
            // It records the stat103 failure but not the c000 event.
            val isPurchased: Boolean = SubscribeManager.handlePurchase(mBilling, currentPurchaseInfo, TAG)
            if (isPurchased) {
                doPurchaseSuccess(currentPurchaseInfo)
                return SubPagePurchasedResult.Success(currentPurchaseInfo)
            } else {
                doPurchaseFailure(result.a)
                return SubPagePurchasedResult.Failure(result.a)
            }
        }
    }

    private fun doPurchaseSuccess(purchase: Purchase) {
        SubscribeManager.markPurchased(true)
        LogUtils.d(TAG, "订阅成功:$purchase")
        // The AF event is sent only when a product was selected in launchPurchase. A purchase
        // reaching here without one skips it.
        mSelectedProductDetails?.let {
            SubscribeStatistic.uploadAfEvent(
                mCurrentSubId,
                purchase.c.optString("orderId").takeIf { it.isNotEmpty() } ?: "",
                mIsFreeTrail,
                it
            )
        }
        Commerce59Statistic.post59(
            "j005",
            mStatsSceneId.let {
                if (mRetainStyle.isNotEmpty()) {
                    "${it}_retain"
                } else {
                    it
                }
            },
            mCurrentSubId,
            purchase.c.optString("orderId").takeIf { it.isNotEmpty() } ?: "",
            style = mRetainStyle.ifEmpty { styleId },
            failCode = 1
        )
        stat103SubPayState(true, mCurrentSubId)
        SubscribeStatistic.uploadScenePurchasedIn48h(sceneId)

        SubInfoUploadProvider.getSubInfoUploader().uploadSubInfo(
            purchase = purchase,
            subId = mCurrentSubId
        )

        // The route is notified last, after the statistics and the info upload have been started.
        SubscribeRoute.notifySubResult(sceneId, SubscribeRouteResult.Purchased)
    }

    private fun doPurchaseFailure(responseCode: Int?) {
        // 1: user canceled
        val reason =
            if (responseCode != 1) NoPurchaseReason.NetworkFail else NoPurchaseReason.UserCancel
        LogUtils.d(TAG, " 订阅失败 : $reason")

        // 0: success, 1: user canceled; 6: generic error when no code is given
        if (responseCode !in listOf(0, 1)) {
            Commerce59Statistic.post59(
                "c000", mStatsSceneId.let {
                    if (mRetainStyle.isNotEmpty()) {
                        "${it}_retain"
                    } else {
                        it
                    }
                }
                , getSubIdListStr(), style = mRetainStyle.ifEmpty { styleId }
                , failCode = responseCode ?: 6
            )
        }

        // Recorded for every failure, including user cancels that skip the c000 event above.
        stat103SubPayState(false, mCurrentSubId)
    }

    internal suspend fun onQueryPurchased(activity: Activity) {
        // Runs on Main because it shows a toast. The caller stays suspended for 500 ms after the
        // toast.
        withContext(Dispatchers.Main) {
            SubscribeManager.markPurchased(true)
            SubscribeRoute.notifySubResult(sceneId, SubscribeRouteResult.Purchased)
            ToastUtils.show(activity, activity.getString(StringResources.sl_pay_recover_suscess))
            delay(500)
        }
    }

    internal suspend fun queryProductDetails(): Boolean {
        val productList = arrayListOf<y_2>()
        subIdList.forEach {
            val productId = it
            val product: y_2 = x_2().apply {
                a = productId
                // Every id is queried as a subscription.
                b = "subs"
            }.a()
            productList.add(product)
        }

        // productList mirrors subIdList one to one, so it is empty only when subIdList is. In that
        // case false is returned without querying.
        if (productList.isNullOrEmpty()) {
            LogUtils.e(TAG, "查询商品详情失败，场景[$sceneId]商品id为空")
            return false
        }
        val paramsBuilder = w_2()
        paramsBuilder.a(productList)
        val result = withContext(Dispatchers.IO) {
            mBilling.queryProductDetails(z_2(paramsBuilder))
        }
        LogUtils.d(TAG, "查询商品详情结果:${result}")
        // Details are cached only on success. Earlier entries are never cleared, and a retry
        // overwrites the same keys.
        if (result.billingResult.a == 0) {
            if (result.productDetailsList != null) {
                result.productDetailsList?.forEach {
                    // launchPurchase and the phase getters look details up by subId, so these keys
                    // must match the ids in subIdList.
                    mProductDetails[it.c] = it
                }
            }
        }

        return result.billingResult.a == 0
    }

    private suspend fun queryPurchaseStatus(): Boolean {
        val paramsBuilder = n0.y_2().apply {
            this.a = "subs"
        }
        if (paramsBuilder.a == null) {
            throw IllegalArgumentException("Product type must be set")
        }
        val result = mBilling.queryPurchasesAsync(b0_2(paramsBuilder))

        // A failed query is treated the same as having no subscription. restorePurchase then shows
        // the failure toast.
        if (result.billingResult.a != 0) {
            LogUtils.d(
                TAG,
                "查询订阅结果失败,code：${result.billingResult.a} msg：${result.billingResult.b}"
            )
            return false
        } else if (result.purchasesList.isEmpty()) {
            LogUtils.w(TAG, "用户没有订阅")
            return false
        } else {
            var hasPurchasedSub = false
            // Every purchase is passed to handlePurchase, not just the first accepted one. The
            // result is true if any of them was accepted.
            result.purchasesList.forEach {
                val isPurchased = SubscribeManager.handlePurchase(mBilling, it, TAG)
                if (isPurchased) {
                    hasPurchasedSub = true
                }
            }
            return hasPurchasedSub
        }
    }

    /**
     * Either callback may resume the continuation, through resumeSafe. Both clear isIniting, which
     * init set to true.
     */
    private suspend fun startConnect(): Boolean = suspendCancellableCoroutine<Boolean> { continuation ->
        mBilling.b(object : f_2 {
            override fun onBillingServiceDisconnected() {
                isIniting.set(false)
                LogUtils.d(TAG, "与gp商店断开连接")
                continuation.resumeSafe(false)
            }

            override fun onBillingSetupFinished(result: k_2) {
                isIniting.set(false)
                // Any non-zero setup code is reported as a failed connection.
                if (result.a != 0) {
                    LogUtils.d(
                        TAG,
                        "初始化play billing失败，code[${result.a}] message[${result.b}]"
                    )
                    continuation.resumeSafe(false)
                    return
                }
                LogUtils.d(TAG, "初始化play billing完成")
                continuation.resumeSafe(true)
            }
        })
    }

    private fun stat103SubPayState(isPurchased: Boolean, subId: String) {
        val eventId: String = if (isPurchased)
            "t000_sub_paid_success"
        else
            "t000_sub_paid_fail"

        Mediation104Statistic.post104(
            eventId,
            subId,
            scene = mStatsSceneId.let {
                if (mRetainStyle.isNotEmpty()) {
                    "${it}_retain"
                } else {
                    it
                }
            },
            style = mRetainStyle.ifEmpty { styleId }
        )
    }

    /**
     * Returns true only when at least one subscription was accepted by handlePurchase. It is false
     * for a failed query and for no purchases.
     */
    suspend fun restorePurchase(activity: Activity): Boolean {
        return withContext(Dispatchers.Main){
            Mediation104Statistic.post104(
                "c000_sub_restore_click",
                scene = mStatsSceneId.let {
                    if (mRetainStyle.isNotEmpty()) {
                        "${it}_retain"
                    } else {
                        it
                    }
                },
                style = mRetainStyle.ifEmpty { styleId }
            )
            val result = queryPurchaseStatus()
            if (result) {
                Mediation104Statistic.post104(
                    "t000_sub_restore_success",
                    scene = mStatsSceneId.let {
                        if (mRetainStyle.isNotEmpty()) {
                            "${it}_retain"
                        } else {
                            it
                        }
                    },
                    style = mRetainStyle.ifEmpty { styleId }
                )
                onQueryPurchased(activity)
            } else {
                Mediation104Statistic.post104(
                    "t000_sub_restore_report_fail",
                    scene = mStatsSceneId.let {
                        if (mRetainStyle.isNotEmpty()) {
                            "${it}_retain"
                        } else {
                            it
                        }
                    },
                    style = mRetainStyle.ifEmpty { styleId }
                )
                ToastUtils.show(activity, activity.getString(StringResources.sl_pay_recover_fail))
            }
            return@withContext result
        }
    }

    suspend fun waitInitResult(): SubPageInitResult {
        val ret = _initResultFlow.first()
        // Posted on every call, whatever the result, including Failure.
        SubscribeStatistic.uploadSceneShowIn48h(sceneId)
        return ret
    }

    suspend fun retryInit(activity: Activity): SubPageInitResult {
        // Ends the old connection before init builds a new client and connects again.
        mBilling.a()
        // Clears the earlier result before the new init. Without this, waitInitResult would return
        // the stale Failure at once instead of waiting for the retry's outcome.
        _initResultFlow.resetReplayCache()
        return init(activity, true)
    }

    /**
     * 展示挽回弹框
     */
    fun showRetainDialog(retainStyle: Long, discountStyle: Int = -1) {
        // Stats switch to the retain ids while the dialog is open. getSubIdListStr reflects them.
        mStatsSubIds =
            (ABManager.getABHandler(1693) as AB1693Handler).getRetainIds(
                mStatsSceneId
            )
        // While the retain dialog is shown, a non-empty mRetainStyle makes stats use a "_retain"
        // scene and this style. Example: scene "home", retainStyle 3, discountStyle 2 gives scene
        // "home_retain" and style "3_2". A discountStyle of 0 or below, including the default -1,
        // gives just "3".
        mRetainStyle = if (discountStyle > 0) {
            "${retainStyle}_$discountStyle"
        } else {
            "$retainStyle"
        }

        Mediation104Statistic.post104(
            "f000_sub_page",
            getSubIdListStr(),
            scene = "${mStatsSceneId}_retain",
            style = mRetainStyle
        )
        Commerce59Statistic.post59(
            "f000", "${mStatsSceneId}_retain"
            , getSubIdListStr(), style = mRetainStyle
        )
    }

    /**
     * 关闭挽回弹框
     */
    fun closeRetainDialog(discountStyle: Int = -1) {
        Mediation104Statistic.post104(
            "sub_page_close",
            getSubIdListStr(),
            scene = "${mStatsSceneId}_retain",
            style = mRetainStyle
        )
        // Clearing the style sends later stats back to the plain scene and styleId, and the stats
        // ids back to the normal list.
        mRetainStyle = ""
        mStatsSubIds =
            (ABManager.getABHandler(1693) as AB1693Handler).getSubIds(
                sceneId
            )
    }

    /**
     * With onlyEndConnection set, only the billing connection ends; the route is not notified and
     * no close event is posted.
     */
    fun close(onlyEndConnection: Boolean, reason: NoPurchaseReason = NoPurchaseReason.BtnClose) {
        if (!onlyEndConnection) {
            SubscribeRoute.notifySubResult(sceneId, SubscribeRouteResult.NoPurchase(reason))
            Mediation104Statistic.post104(
                "sub_page_close",
                getSubIdListStr(),
                scene = mStatsSceneId,
                style = styleId
            )
        }
        mBilling.a()
    }

    suspend fun launchPurchase(
        activity: Activity,
        subId: String,
        useFreeTrail: Boolean = false,
        isAutoLaunch: Boolean = false
    ): SubPagePurchasedResult {
        // Details exist only after a successful queryProductDetails in init. Without them no flow
        // is launched.
        val productDetails = mProductDetails[subId]
        if (productDetails == null) {
            LogUtils.e(TAG, "[${subId}]获取订阅信息失败")
            ToastUtils.show(activity, StringResources.sl_pay_get_fail)
            return SubPagePurchasedResult.NoSkuDetail
        }
        // If a purchase is already known, no flow is launched and the restore toast is shown
        // instead.
        if (SubscribeManager.isPurchased) {
            LogUtils.e(TAG, "[${subId}]已订阅，不拉起订阅弹窗")
            onQueryPurchased(activity)
            return SubPagePurchasedResult.Purchased
        }

        // These fields are read by doPurchaseSuccess and doPurchaseFailure when the result
        // arrives, so they must be set before the flow starts.
        mIsAutoLaunch = isAutoLaunch
        mCurrentSubId = subId
        Commerce59Statistic.post59(
            "j005",
            scene = mStatsSceneId.let {
                if (mRetainStyle.isNotEmpty()) {
                    "${it}_retain"
                } else {
                    it
                }
            },
            productId = subId,
            style = mRetainStyle.ifEmpty { styleId },
            failCode = 0
        )
        Mediation104Statistic.post104(
            "a000_sub_bu",
            subId,
            scene = mStatsSceneId.let {
                if (mRetainStyle.isNotEmpty()) {
                    "${it}_retain"
                } else {
                    it
                }
            },
            style = mRetainStyle.ifEmpty { styleId }
        )
        val pricingPhase: r_2? = if (useFreeTrail) {
            BillingProductUtils.getFreeTrailOffer(productDetails)
        } else {
            BillingProductUtils.getSubscribeOffer(productDetails)
        }
        if (pricingPhase == null) {
            LogUtils.e(TAG, "[${subId}]订阅信息为空，不拉起订阅弹窗")
            ToastUtils.show(activity, StringResources.sl_pay_get_fail)
            return SubPagePurchasedResult.NoSkuDetail
        }

        // True only when the chosen phase's a value equals "freetrial" exactly. The value is later
        // passed to uploadAfEvent.
        mIsFreeTrail = pricingPhase.a == "freetrial"
        mSelectedProductDetails = productDetails

        // Product details params for the selected offer
        val paramsBuilder = l5.a_2()
        paramsBuilder.b = productDetails
        if (productDetails.a() != null) {
            productDetails.a().a?.let {
                paramsBuilder.c_2 = it
            }
        }
        val offerToken = pricingPhase.b
        // An empty offer token throws instead of returning a result, so the caller gets an
        // exception and the purchase channel is never waited on.
        if (TextUtils.isEmpty(offerToken)) {
            throw IllegalArgumentException("offerToken can not be empty")
        }
        paramsBuilder.c_2 = offerToken
        zzaa.zzc(paramsBuilder.b as s_2, "ProductDetails is required for constructing ProductDetailsParams.")
        if ((paramsBuilder.b as s_2).h != null) {
            zzaa.zzc(
                paramsBuilder.c_2 as String,
                "offerToken is required for constructing ProductDetailsParams for subscriptions."
            )
        }
        val productDetailsParamsList = listOf(g_2(paramsBuilder))

        // Billing flow params
        val productDetailsParams = ArrayList(productDetailsParamsList)
        val hasProductDetails = !productDetailsParams.isEmpty()
        if (!hasProductDetails) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        // Only one entry is built above, so the product-type and package-name checks below pass.
        // They only matter when more products are added.
        val firstParams = productDetailsParams[0]
        for (i in 0 until productDetailsParams.size) {
            val params = productDetailsParams[i]
            if (params == null) {
                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            }
            if (i != 0) {
                val details = params.a
                if (details.d != firstParams.a.d && details.d != "play_pass_subs") {
                    throw IllegalArgumentException("All products should have same ProductType.")
                }
            }
        }
        val packageName = firstParams.a.b.optString("packageName")
        for (params in productDetailsParams) {
            if (firstParams.a.d != "play_pass_subs" && params.a.d != "play_pass_subs"
                && packageName != params.a.b.optString("packageName")
            ) {
                throw IllegalArgumentException("All products must have the same package name.")
            }
        }
        val billingFlowParams = j_2()
        billingFlowParams.a =
            hasProductDetails && !productDetailsParams[0].a.b.optString("packageName").isEmpty()
        billingFlowParams.b = null
        billingFlowParams.c = null
        val hasOldSkuPurchase = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else 1
        val hasExternalTransactionId = !TextUtils.isEmpty(null)
        if (hasOldSkuPurchase != 0 && hasExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        val subscriptionUpdateParams = i_2()
        subscriptionUpdateParams.b = null
        subscriptionUpdateParams.a = 0
        subscriptionUpdateParams.c = null
        billingFlowParams.d = subscriptionUpdateParams
        billingFlowParams.f = ArrayList()
        billingFlowParams.g = false
        billingFlowParams.e = zzai.zzj(productDetailsParams)

        // Launches the billing flow; failures are reported to the purchases listener
        val billingClient = mBilling as d_2
        run launchFlow@{
            // Checks run in order. Each unsupported case reports its result through e and skips
            // the launch. The final else only calls i.
            if (billingClient.d != null && billingClient.d.b != null) {
                if (!billingClient.c()) {
                    val result = p0_2.j
                    billingClient.i(n0_2.a(2, 2, result))
                    billingClient.e(result)
                } else {
                    val skuDetailsList = ArrayList<SkuDetails>()
                    skuDetailsList.addAll(billingFlowParams.f)
                    val productParamsList = billingFlowParams.e
                    val skuDetails = zzan.zza(skuDetailsList, null) as SkuDetails?
                    val firstProductParams = zzan.zza(productParamsList, null) as g_2
                    val firstDetails = firstProductParams.a
                    val productId = firstDetails.c
                    val productType = firstDetails.d
                    if (productType == "subs" && !billingClient.i) {
                        zzb.zzk("BillingClient", "Current client doesn't support subscriptions.")
                        val result = p0_2.l
                        billingClient.i(n0_2.a(9, 2, result))
                        billingClient.e(result)
                    } else if ((billingFlowParams.b != null || billingFlowParams.c != null
                                || billingFlowParams.d.c != null || billingFlowParams.d.a != 0
                                || billingFlowParams.a || billingFlowParams.g) && !billingClient.k
                    ) {
                        zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.")
                        val result = p0_2.f
                        billingClient.i(n0_2.a(18, 2, result))
                        billingClient.e(result)
                    } else if (skuDetailsList.size > 1 && !billingClient.o) {
                        zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.")
                        val result = p0_2.n
                        billingClient.i(n0_2.a(19, 2, result))
                        billingClient.e(result)
                    } else if (!productParamsList.isEmpty() && !billingClient.p) {
                        zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                        val result = p0_2.p
                        billingClient.i(n0_2.a(20, 2, result))
                        billingClient.e(result)
                    } else {
                        val future: Future<*>?
                        val failureCode: Int
                        if (billingClient.k) {
                            val bundle = Bundle()
                            bundle.putString("playBillingLibraryVersion", billingClient.b)
                            val prorationMode = billingFlowParams.d.a
                            if (prorationMode != 0) {
                                bundle.putInt("prorationMode", prorationMode)
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                bundle.putString("accountId", billingFlowParams.b)
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                bundle.putString("obfuscatedProfileId", billingFlowParams.c)
                            }
                            if (billingFlowParams.g) {
                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putStringArrayList(
                                    "skusToReplace",
                                    ArrayList(Arrays.asList(*arrayOf<String?>(null)))
                                )
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.d.b)) {
                                bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.b)
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("oldSkuPurchaseId", null)
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.d.c)) {
                                bundle.putString("originalExternalTransactionId", billingFlowParams.d.c)
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("paymentsPurchaseParams", null)
                            }
                            if (billingClient.l && billingClient.u.a) {
                                bundle.putBoolean("enablePendingPurchases", true)
                            }
                            if (billingClient.q && billingClient.u.b) {
                                bundle.putBoolean("enablePendingPurchaseForSubscriptions", true)
                            }
                            if (billingClient.v) {
                                bundle.putBoolean("enableAlternativeBilling", true)
                            }
                            if (!skuDetailsList.isEmpty()) {
                                val skuDetailsTokens = ArrayList<String>()
                                ArrayList<String>()
                                ArrayList<String>()
                                ArrayList<String>()
                                ArrayList<String>()
                                val skuIterator = skuDetailsList.iterator()
                                if (skuIterator.hasNext()) {
                                    skuIterator.next()
                                    throw NullPointerException()
                                }
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                }
                                if (skuDetailsList.size > 1) {
                                    val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                                    val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                                    if (1 < skuDetailsList.size) {
                                        skuDetailsList[1]
                                        throw NullPointerException()
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                }
                            } else {
                                val additionalSkus = ArrayList<String>(productParamsList.size - 1)
                                val additionalSkuTypes = ArrayList<String>(productParamsList.size - 1)
                                val skuDetailsTokens = ArrayList<String>()
                                val offerIdTokens = ArrayList<String>()
                                val serializedDocIds = ArrayList<String>()
                                for (i in 0 until productParamsList.size) {
                                    val params = productParamsList[i] as g_2
                                    val details = params.a
                                    if (!details.f.isEmpty()) {
                                        skuDetailsTokens.add(details.f)
                                    }
                                    offerIdTokens.add(params.b)
                                    if (!TextUtils.isEmpty(details.g)) {
                                        serializedDocIds.add(details.g)
                                    }
                                    if (i > 0) {
                                        additionalSkus.add((productParamsList[i] as g_2).a.c)
                                        additionalSkuTypes.add((productParamsList[i] as g_2).a.d)
                                    }
                                }
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                                }
                                if (!serializedDocIds.isEmpty()) {
                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                                }
                                if (!additionalSkus.isEmpty()) {
                                    bundle.putStringArrayList("additionalSkus", additionalSkus)
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                                }
                            }
                            // The ProductDetails branch always adds SKU_OFFER_ID_TOKEN_LIST, so a
                            // client without m stops here.
                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                val result = p0_2.o
                                billingClient.i(n0_2.a(21, 2, result))
                                billingClient.e(result)
                                return@launchFlow
                            }
                            val hasSkuPackageName: Boolean
                            if (firstProductParams != null
                                && !TextUtils.isEmpty(firstProductParams.a.b.optString("packageName"))
                            ) {
                                bundle.putString("skuPackageName", firstProductParams.a.b.optString("packageName"))
                                hasSkuPackageName = true
                            } else {
                                hasSkuPackageName = false
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null)
                            }
                            // The proxy package is forwarded only when the launching activity's
                            // intent carries PROXY_PACKAGE. If that package is not installed, its
                            // version is sent as "package not found".
                            val intent = activity.intent
                            if (intent == null) {
                                zzb.zzk("BillingClient", "Activity's intent is null.")
                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                                bundle.putString("proxyPackage", proxyPackage)
                                try {
                                    bundle.putString(
                                        "proxyPackageVersion",
                                        billingClient.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                                    )
                                } catch (e: PackageManager.NameNotFoundException) {
                                    bundle.putString("proxyPackageVersion", "package not found")
                                }
                            }
                            // With one ProductDetails entry in productParamsList, a client with p
                            // always takes 17. The lower values apply only to clients without that
                            // support.
                            val apiVersion = if (billingClient.p && !productParamsList.isEmpty()) {
                                17
                            } else if (billingClient.n && hasSkuPackageName) {
                                15
                            } else if (billingClient.l) {
                                9
                            } else {
                                6
                            }
                            // The task gets a 5000 ms timeout, and the get below waits up to
                            // another 5000 ms for the bundle.
                            future = billingClient.h(
                                f0_2(billingClient, apiVersion, productId, productType, billingFlowParams, bundle),
                                5000L,
                                null,
                                billingClient.c
                            )
                            failureCode = 78
                        } else {
                            future = billingClient.h(
                                e0_2(billingClient, productId, productType, 4),
                                5000L,
                                null,
                                billingClient.c
                            )
                            failureCode = 80
                        }
                        try {
                            if (future == null) {
                                val result = p0_2.j
                                billingClient.i(n0_2.a(25, 2, result))
                                billingClient.e(result)
                                return@launchFlow
                            }
                            val resultBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                            val responseCode = zzb.zzb(resultBundle, "BillingClient")
                            val debugMessage = zzb.zzg(resultBundle, "BillingClient")
                            if (responseCode != 0) {
                                zzb.zzk("BillingClient", "Unable to buy item, Error response code: $responseCode")
                                val result = p0_2.a(responseCode, debugMessage)
                                // Uses 23 when a bundle came back, otherwise the path's
                                // failureCode: 78 for the extra-params path, 80 for the other.
                                billingClient.i(n0_2.a(if (resultBundle != null) 23 else failureCode, 2, result))
                                billingClient.e(result)
                                return@launchFlow
                            }
                            // The PendingIntent from the bundle is passed to the library's
                            // ProxyBillingActivity. The purchase outcome comes back through
                            // onPurchasesUpdated.
                            val buyIntent = Intent(activity, ProxyBillingActivity::class.java)
                            buyIntent.putExtra(
                                "BUY_INTENT",
                                resultBundle!!.getParcelable<PendingIntent>("BUY_INTENT")
                            )
                            activity.startActivity(buyIntent)
                        } catch (e: TimeoutException) {
                            zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                            val result = p0_2.k
                            billingClient.i(n0_2.a(4, 2, result))
                            billingClient.e(result)
                            return@launchFlow
                        } catch (e: CancellationException) {
                            zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                            val result = p0_2.k
                            billingClient.i(n0_2.a(4, 2, result))
                            billingClient.e(result)
                            return@launchFlow
                        } catch (e: Exception) {
                            zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                            val result = p0_2.j
                            billingClient.i(n0_2.a(5, 2, result))
                            billingClient.e(result)
                            return@launchFlow
                        }
                    }
                }
            } else {
                billingClient.i(n0_2.a(12, 2, p0_2.t))
            }
        }
        // Marked only after the launch block, whether or not the flow actually opened.
        SubscribeRoute.markLaunchPurchaseDialog()
        // Suspends until onPurchasesUpdated delivers a result. Nothing here times out, and a
        // second launch while one is waiting would compete for the same result.
        val result = purchaseChannel.receive()
        val ret = handlePurchaseResult(result.first, result.second)
        SubscribeRoute.notifyIsPurchase(ret is SubPagePurchasedResult.Success)

        return ret
    }

    /**
     * Returns null when details were not loaded for subId or when getPricing finds no phase.
     */
    fun getProductPhase(subId: String): q_2? {
        val subDetail = mProductDetails.get(subId)
        if (subDetail != null) {
            BillingProductUtils.getPricing(subDetail).let {
                if (it != null) {
                    LogUtils.d(
                        TAG, "订阅商品id{$subId}skuDetail配置: 美分价格[${it.b}] 价格字符串[${it.a}] 周期[${it.d}] "
                    )
                    return it
                }
            }
        }
        return null
    }

    /**
     * Returns null when details are missing or getFreeTrailPricing finds no trial phase.
     */
    fun getFreeTrailPhase(subId: String): q_2? {
        val skuDetail = mProductDetails[subId]
        if (skuDetail != null) {
            BillingProductUtils.getFreeTrailPricing(skuDetail).let {
                if (it != null) {
                    LogUtils.d(
                        TAG,
                        "试用商品id{$subId}skuDetail配置: 美分价格[${it.b}] 价格字符串[${it.a}] 周期[${it.d}] "
                    )
                    return it
                }
            }
        }
        return null
    }
}
