/*
 * Wraps a Play Billing client for one subscription page scene. init connects, queries owned
 * subscriptions and product details in parallel, and publishes one init result to a replaying flow
 * that waitInitResult reads. launchPurchase starts a billing flow, then suspends on a channel
 * until onPurchasesUpdated delivers the callback; handlePurchaseResult matches that callback
 * against the scene's ids and runs the success or failure reporting. Statistics use a scene and
 * style that switch to a "_retain" variant between showRetainDialog and closeRetainDialog. init
 * must run first, because it assigns the billing client that every other billing call uses.
 */
package com.cs.bd.bdMediation.core.business.subscribe

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PlayBillingStandIn
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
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

import app.resources.StringResources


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
import org.json.JSONObject

/**
 * Holds the page state for one scene. subIdList is the set of product ids that are queried and
 * matched against purchases, while sceneId keys route notifications and the 48-hour uploads.
 */
class GPBillingProxy(
    private val sceneId: String,
    private val styleId: String,
    private val subIdList: List<String>,
    private val templateId: Long = -1L
) : PurchasesUpdatedListener {

    private val TAG: String = "SimpleSubscribe_GPBillingProxy"
    /**
     * Assigned only in init, so close, retryInit, launchPurchase or restorePurchase before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mBilling: BillingClient
    /**
     * Keyed by productId and filled by queryProductDetails. launchPurchase and the phase getters
     * read from it; a failed query keeps whatever entries are already present.
     */
    private val mProductDetails: MutableMap<String, ProductDetails> = mutableMapOf()
    private var isIniting = AtomicBoolean(false)
    private var mIsAutoLaunch: Boolean = false

    /**
     * Set by launchPurchase and later read by the success and failure reporting, so both refer to
     * the product the user actually tapped.
     */
    private var mCurrentSubId: String = ""
    private var mIsFreeTrail = false

    /**
     * Rendezvous channel: trySend in onPurchasesUpdated hands a result over only while
     * launchPurchase is suspended in receive, otherwise the send returns without delivering.
     */
    private val purchaseChannel = Channel<Pair<BillingResult, List<Purchase>?>>()

    /**
     * Replay 1 with no extra buffer and DROP_OLDEST, so tryEmit always succeeds and keeps only the
     * latest result, which a later waitInitResult call still receives.
     */
    private val _initResultFlow: MutableSharedFlow<SubPageInitResult> =
        MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST)

    private var mSelectedProductDetails: ProductDetails? = null

    /**
     * Scene and ids used for statistics only. mStatsSubIds starts as the handler's ids for this
     * scene; showRetainDialog swaps in retain ids and closeRetainDialog restores these.
     */
    internal var mStatsSceneId: String = sceneId
    internal var mRetainStyle: String = ""
    private var mStatsSubIds: List<String> =
        (ABManager.getABHandler(1693) as AB1693Handler).getSubIds(sceneId)

    /**
     * Posts the page-show event only on the first attempt, so retryInit does not count the page
     * twice.
     */
    suspend fun init(activity: Activity, isRetry: Boolean = false): SubPageInitResult {
        isIniting.set(true)
        if (!isRetry) {
            Mediation104Statistic.post104(
                "f000_sub_page",
                getSubIdListStr(),
                scene = mStatsSceneId,
                style = styleId
            )
        }

        // Pending purchases: one-time products enabled, prepaid plans disabled
        val builder = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        // Passes this as the purchases listener, so results of launched billing flows arrive in
        // onPurchasesUpdated.
        mBilling = PlayBillingStandIn(
            builder,
            activity,
            this
        )
        // Suspends until the connection listener reports setup or disconnection.
        val isServerConnected: Boolean = startConnect()
        if (!isServerConnected) {
            // Failure is also emitted so that coroutines waiting in waitInitResult resume.
            _initResultFlow.tryEmit(SubPageInitResult.Failure)
            return SubPageInitResult.Failure
        } else {
            val ret = withContext(Dispatchers.IO) {
                // The owned-purchase query runs concurrently with the product details query, and
                // both finish before the result is chosen.
                val purchaseResultDefer = async {
                    queryPurchaseStatus()
                }
                val getSubDetailsResult = queryProductDetails()
                val isPurchased = purchaseResultDefer.await()
                // An existing subscription marks the user purchased, notifies the route and shows
                // the recover toast before init returns.
                if (isPurchased) {
                    onQueryPurchased(activity)
                }
                LogUtils.d(TAG, "等待订阅信息结束，获取结果:$getSubDetailsResult")
                // Retain-aware scene and style: with mStatsSceneId "home" and mRetainStyle "3_2"
                // the failure event goes out as scene "home_retain", style "3_2"; with an empty
                // mRetainStyle it is "home" and styleId.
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

                // Purchased wins over the details outcome, and a failed details query still yields
                // Success when nothing is owned.
                val ret = if (isPurchased) SubPageInitResult.Purchased else SubPageInitResult.Success
                _initResultFlow.tryEmit(ret)
                return@withContext ret
            }
            return ret
        }
    }

    /**
     * Ids ["a","b"] give "a#b"; an empty list gives an empty string.
     */
    internal fun getSubIdListStr(): String {
        return mStatsSubIds.joinToString("#")
    }

    /**
     * Called by the billing client for flows launched through mBilling; the pair is forwarded to
     * the waiting launchPurchase.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        LogUtils.d(TAG, "场景[$sceneId]订阅信息更新:${billingResult}")
        purchaseChannel.trySend(Pair(billingResult, purchases))
    }

    /**
     * Turns one billing callback into a result for this page, running the matching success or
     * failure reporting.
     */
    private suspend fun handlePurchaseResult(
        result: BillingResult,
        purchases: List<Purchase>?
    ): SubPagePurchasedResult {
        // Code 0 means OK. A null list with code 0 still fails, and doPurchaseFailure then skips
        // the c000 event.
        if (result.responseCode != 0 || purchases == null) {
            doPurchaseFailure(result.responseCode)
            return SubPagePurchasedResult.Failure(result.responseCode)
        }

        // Reads each purchase's originalJson, preferring the productIds array and falling back to
        // a single productId. The first purchase naming any id in subIdList is chosen; for example
        // {"productIds":["x","y"]} matches subIdList ["y"].
        val currentPurchaseInfo = purchases.firstOrNull {
            val productIds = mutableListOf<String>()
            val origJsonObject = JSONObject(it.originalJson)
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

        // A callback for products outside this page returns Failure without any failure
        // statistics.
        if (currentPurchaseInfo == null) {
            return SubPagePurchasedResult.Failure(result.responseCode)
        } else {
            // On this path the response code is 0, so a rejected purchase reaches doPurchaseFailure with 0.
            // It records the stat103 failure but not the c000 event.
            val isPurchased: Boolean = SubscribeManager.handlePurchase(mBilling, currentPurchaseInfo, TAG)
            if (isPurchased) {
                doPurchaseSuccess(currentPurchaseInfo)
                return SubPagePurchasedResult.Success(currentPurchaseInfo)
            } else {
                doPurchaseFailure(result.responseCode)
                return SubPagePurchasedResult.Failure(result.responseCode)
            }
        }
    }

    /**
     * Reports a confirmed purchase: marks it purchased, posts the attribution, commerce and 104
     * events, uploads sub info and finally notifies the route.
     */
    private fun doPurchaseSuccess(purchase: Purchase) {
        SubscribeManager.markPurchased(true)
        LogUtils.d(TAG, "订阅成功:$purchase")
        // mSelectedProductDetails is set only by launchPurchase, so the attribution event is
        // skipped if no flow was launched. A null or empty orderId is sent as "".
        mSelectedProductDetails?.let {
            SubscribeStatistic.uploadAfEvent(
                mCurrentSubId,
                purchase.orderId?.takeIf { it.isNotEmpty() } ?: "",
                mIsFreeTrail,
                it
            )
        }
        // The same j005 event that launchPurchase posts with failCode 0 at tap time is posted here
        // with failCode 1 on success.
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
            purchase.orderId?.takeIf { it.isNotEmpty() } ?: "",
            style = mRetainStyle.ifEmpty { styleId },
            failCode = 1
        )
        stat103SubPayState(true, mCurrentSubId)
        SubscribeStatistic.uploadScenePurchasedIn48h(sceneId)

        SubInfoUploadProvider.subInfoUploader.uploadSubInfo(
            purchase = purchase,
            productId = mCurrentSubId
        )

        SubscribeRoute.notifySubResult(sceneId, SubscribeRouteResult.Purchased)
    }

    /**
     * Every code other than 1, including 0 and null, gives NetworkFail; the reason is only logged
     * here.
     */
    private fun doPurchaseFailure(responseCode: Int?) {
        // 1: user canceled
        val reason =
            if (responseCode != 1) NoPurchaseReason.NetworkFail else NoPurchaseReason.UserCancel
        LogUtils.d(TAG, " 订阅失败 : $reason")

        // 0: success, 1: user canceled; 6: generic error when no code is given
        if (responseCode !in listOf(0, 1)) {
            // For example code 7 is posted with failCode 7, and null is posted with 6.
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

        stat103SubPayState(false, mCurrentSubId)
    }

    /**
     * Runs on Main because it shows a toast; the 500 ms delay holds the caller until after the
     * toast is shown.
     */
    internal suspend fun onQueryPurchased(activity: Activity) {
        withContext(Dispatchers.Main) {
            SubscribeManager.markPurchased(true)
            SubscribeRoute.notifySubResult(sceneId, SubscribeRouteResult.Purchased)
            ToastUtils.show(activity, activity.getString(StringResources.sl_pay_recover_suscess))
            delay(500)
        }
    }

    /**
     * Queries every id in subIdList as a "subs" product and caches the returned details; it
     * returns whether the query code was 0.
     */
    internal suspend fun queryProductDetails(): Boolean {
        val productList = arrayListOf<QueryProductDetailsParams.Product>()
        subIdList.forEach {
            val productId = it
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType("subs")
                .build()
            productList.add(product)
        }

        // An empty subIdList returns false without calling the billing client.
        if (productList.isNullOrEmpty()) {
            LogUtils.e(TAG, "查询商品详情失败，场景[$sceneId]商品id为空")
            return false
        }
        val paramsBuilder = QueryProductDetailsParams.newBuilder().setProductList(productList)
        val result = withContext(Dispatchers.IO) {
            mBilling.queryProductDetails(paramsBuilder.build())
        }
        LogUtils.d(TAG, "查询商品详情结果:${result}")
        // The cache is updated only on code 0; on any other code the entries already present stay.
        if (result.billingResult.responseCode == 0) {
            if (result.productDetailsList != null) {
                result.productDetailsList?.forEach {
                    mProductDetails[it.productId] = it
                }
            }
        }

        return result.billingResult.responseCode == 0
    }

    /**
     * Returns true when at least one owned subscription is accepted by
     * SubscribeManager.handlePurchase. Every purchase is passed in, even after one has succeeded;
     * a query error or an empty list returns false.
     */
    private suspend fun queryPurchaseStatus(): Boolean {
        val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
        val result = mBilling.queryPurchasesAsync(params)

        if (result.billingResult.responseCode != 0) {
            LogUtils.d(
                TAG,
                "查询订阅结果失败,code：${result.billingResult.responseCode} msg：${result.billingResult.debugMessage}"
            )
            return false
        } else if (result.purchasesList.isEmpty()) {
            LogUtils.w(TAG, "用户没有订阅")
            return false
        } else {
            var hasPurchasedSub = false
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
     * Bridges the connection callbacks into a suspend call: disconnection or a non-zero setup code
     * resumes with false, and code 0 resumes with true.
     */
    private suspend fun startConnect(): Boolean = suspendCancellableCoroutine<Boolean> { continuation ->
        mBilling.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                isIniting.set(false)
                LogUtils.d(TAG, "与gp商店断开连接")
                continuation.resumeSafe(false)
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                isIniting.set(false)
                if (result.responseCode != 0) {
                    LogUtils.d(
                        TAG,
                        "初始化play billing失败，code[${result.responseCode}] message[${result.debugMessage}]"
                    )
                    continuation.resumeSafe(false)
                    return
                }
                LogUtils.d(TAG, "初始化play billing完成")
                continuation.resumeSafe(true)
            }
        })
    }

    /**
     * Posts the 104 pay success or fail event for the given sub id, using the retain-aware scene
     * and style.
     */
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
     * On Main, posts the restore click, queries owned subscriptions, then posts success and runs
     * the recover path, or posts the failure and shows the fail toast. It returns the query
     * result.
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

    /**
     * Suspends until init or retryInit emits. The show-in-48h upload happens after any result,
     * Failure included.
     */
    suspend fun waitInitResult(): SubPageInitResult {
        val ret = _initResultFlow.first()
        SubscribeStatistic.uploadSceneShowIn48h(sceneId)
        return ret
    }

    /**
     * Ends the old connection and clears the replay cache so waitInitResult cannot return the
     * stale result. init then builds a new client with isRetry true.
     */
    suspend fun retryInit(activity: Activity): SubPageInitResult {
        mBilling.endConnection()
        _initResultFlow.resetReplayCache()
        return init(activity, true)
    }

    /**
     * 展示挽回弹框
     */
    fun showRetainDialog(retainStyle: Long, discountStyle: Int = -1) {
        // Swaps in retain ids and a retain style. For example retainStyle 3 with discountStyle 2
        // gives "3_2", and a discountStyle of -1 or 0 gives "3". From then on every retain-aware
        // event uses the "_retain" scene.
        mStatsSubIds =
            (ABManager.getABHandler(1693) as AB1693Handler).getRetainIds(
                mStatsSceneId
            )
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
        // The close event is posted with the retain scene before mRetainStyle is cleared and the
        // scene's regular ids are restored.
        Mediation104Statistic.post104(
            "sub_page_close",
            getSubIdListStr(),
            scene = "${mStatsSceneId}_retain",
            style = mRetainStyle
        )
        mRetainStyle = ""
        mStatsSubIds =
            (ABManager.getABHandler(1693) as AB1693Handler).getSubIds(
                sceneId
            )
    }

    /**
     * With onlyEndConnection true, only the connection is ended: no route result and no close
     * event.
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
        mBilling.endConnection()
    }

    /**
     * Checks run in order: cached details, already purchased, then offer. Only after all three
     * pass does the flow launch, and the call then suspends until the callback arrives.
     */
    suspend fun launchPurchase(
        activity: Activity,
        subId: String,
        useFreeTrail: Boolean = false,
        isAutoLaunch: Boolean = false
    ): SubPagePurchasedResult {
        // Missing details, for example after a failed details query, return NoSkuDetail with a
        // toast.
        val productDetails = mProductDetails[subId]
        if (productDetails == null) {
            LogUtils.e(TAG, "[${subId}]获取订阅信息失败")
            ToastUtils.show(activity, StringResources.sl_pay_get_fail)
            return SubPagePurchasedResult.NoSkuDetail
        }
        // An already purchased user gets the recover path and Purchased without any billing flow.
        if (SubscribeManager.isPurchased()) {
            LogUtils.e(TAG, "[${subId}]已订阅，不拉起订阅弹窗")
            onQueryPurchased(activity)
            return SubPagePurchasedResult.Purchased
        }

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
        // Picks the free-trial offer or the regular offer. A null offer returns NoSkuDetail after
        // the tap events have already been posted.
        val pricingPhase: ProductDetails.SubscriptionOfferDetails? = if (useFreeTrail) {
            BillingProductUtils.getFreeTrailOffer(productDetails)
        } else {
            BillingProductUtils.getSubscribeOffer(productDetails)
        }
        if (pricingPhase == null) {
            LogUtils.e(TAG, "[${subId}]订阅信息为空，不拉起订阅弹窗")
            ToastUtils.show(activity, StringResources.sl_pay_get_fail)
            return SubPagePurchasedResult.NoSkuDetail
        }

        // True only when the chosen offer's id equals "freetrial" exactly. The value is later
        // passed to uploadAfEvent.
        mIsFreeTrail = pricingPhase.offerId == "freetrial"
        mSelectedProductDetails = productDetails

        // Product details params for the selected offer. An empty offer token throws instead of
        // returning a result, so the caller gets an exception and the purchase channel is never
        // waited on.
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(pricingPhase.offerToken)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Launches the billing flow; failures are reported to the purchases listener
        mBilling.launchBillingFlow(activity, billingFlowParams)
        // receive suspends until onPurchasesUpdated sends; cancelling the caller cancels the wait.
        SubscribeRoute.markLaunchPurchaseDialog()
        val result = purchaseChannel.receive()
        val ret = handlePurchaseResult(result.first, result.second)
        // The route is told true only for Success; every other result reports false.
        SubscribeRoute.notifyIsPurchase(ret is SubPagePurchasedResult.Success)

        return ret
    }

    /**
     * Returns the regular pricing phase for a cached product, or null when the product has no
     * details or no pricing.
     */
    fun getProductPhase(subId: String): ProductDetails.PricingPhase? {
        val subDetail = mProductDetails.get(subId)
        if (subDetail != null) {
            BillingProductUtils.getPricing(subDetail).let {
                if (it != null) {
                    LogUtils.d(
                        TAG, "订阅商品id{$subId}skuDetail配置: 美分价格[${it.priceAmountMicros}] 价格字符串[${it.formattedPrice}] 周期[${it.billingPeriod}] "
                    )
                    return it
                }
            }
        }
        return null
    }

    /**
     * Returns the free-trial pricing phase for a cached product, or null when the product has no
     * details or no trial phase.
     */
    fun getFreeTrailPhase(subId: String): ProductDetails.PricingPhase? {
        val skuDetail = mProductDetails[subId]
        if (skuDetail != null) {
            BillingProductUtils.getFreeTrailPricing(skuDetail).let {
                if (it != null) {
                    LogUtils.d(
                        TAG,
                        "试用商品id{$subId}skuDetail配置: 美分价格[${it.priceAmountMicros}] 价格字符串[${it.formattedPrice}] 周期[${it.billingPeriod}] "
                    )
                    return it
                }
            }
        }
        return null
    }
}
