package com.cs.bd.bdMediation.core.business.subscribe

import android.os.Looper
import androidx.activity.ComponentActivity
import app.resources.StringResources
import com.android.billingclient.api.PlayBillingStandIn
import com.android.billingclient.api.Purchase
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneHelper
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploadProvider
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploader
import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao
import com.cs.bd.bdMediation.core.business.subscribe.database.entities.SubscribeInfo
import com.cs.bd.bdMediation.feature.subscribe.ComposeSubStyleActivity
import com.cs.bd.bdMediation.feature.subscribe.MediationSubSceneFactory
import com.cs.bd.bdMediation.global.utils.StoreUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.SubscriptionOrderService
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics

/** The subscription core: purchase, order upload and its retry, restore, against the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SubscribeTest {
    private lateinit var app: MediationApp

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        app = RuntimeEnvironment.getApplication() as MediationApp
        StoreUtils.init(app)
        PlayBillingStandIn.reset()
        SubscribeManager.markPurchased(false)
        SubscriptionOrderService.clear()
    }

    @After
    fun tearDown() {
        PlayBillingStandIn.reset()
        SubscribeManager.markPurchased(false)
        SubscriptionOrderService.setFailing(false)
        releaseMediaStatics()
    }

    /** Runs block on the main dispatcher, turning the main looper until it ends. */
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        val deferred = CoroutineScope(Dispatchers.Main).async(block = block)
        waitUntil { shadowOf(Looper.getMainLooper()).idle(); deferred.isCompleted }
        return runBlocking { deferred.await() }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * The uploader's queued orders, read off the main thread as Room requires. SubInfoUploadProvider
     * keeps the first uploader of the run, so its own queue is read, not this test app's.
     */
    private fun rows(): List<SubscribeInfo> {
        val field = SubInfoUploader::class.java.getDeclaredField("subscribeDao").apply { isAccessible = true }
        val dao = field.get(SubInfoUploadProvider.subInfoUploader) as SubscribeDao
        return runBlocking(Dispatchers.IO) { dao.queryAll() }
    }

    private fun activity() = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun purchaseMarksPurchasedAcknowledgesAndUploadsTheOrder() {
        val subId = "${app.packageName}.vip.week.free"
        val activity = activity()
        val proxy = GPBillingProxy("3", "2", listOf(subId))
        // The test's own call: from here the billing stand-in's purchase flow ends with a purchase.
        PlayBillingStandIn.answerPurchased(true)

        val result = onMain {
            assertEquals(SubPageInitResult.Success, proxy.init(activity))
            proxy.launchPurchase(activity, subId)
        }

        assertTrue("$result", result is SubPagePurchasedResult.Success)
        val purchase = (result as SubPagePurchasedResult.Success).purchase
        assertTrue(SubscribeManager.isPurchased())
        assertTrue(PlayBillingStandIn.isAcknowledged(purchase.purchaseToken))
        val order = SubscriptionOrderService.await(subId, 20_000)
        assertNotNull("the order server got no order", order)
        assertEquals(purchase.orderId, order!!.getString("orderId"))
        assertEquals(purchase.purchaseToken, order.getString("token"))
        assertEquals(app.packageName, order.getString("packageName"))
        assertEquals(app.packageName, order.getJSONObject("phead").getString("pkgname"))
        waitUntil { rows().isEmpty() }
    }

    @Test
    fun purchaseFlowWithoutAPurchaseLeavesTheUserUnpaid() {
        val subId = "${app.packageName}.vip.year.w"
        val activity = activity()
        val proxy = GPBillingProxy("3", "2", listOf(subId))

        val result = onMain {
            proxy.init(activity)
            proxy.launchPurchase(activity, subId)
        }

        assertEquals(SubPagePurchasedResult.Failure(1), result)
        // The product details asked for arrived (the year plan bills yearly).
        assertEquals("P1Y", proxy.getProductPhase(subId)?.billingPeriod)
        assertFalse(SubscribeManager.isPurchased())
        assertTrue(SubscriptionOrderService.orders().isEmpty())
    }

    @Test
    fun failedUploadStaysQueuedAndIsRetried() {
        val subId = "${app.packageName}.vip.month.w1"
        val purchase = Purchase(
            JSONObject().put("orderId", "GPA.RETRY-1").put("purchaseToken", "token-retry")
                .put("productId", subId).toString(), ""
        )
        val uploader = SubInfoUploadProvider.subInfoUploader
        SubscriptionOrderService.setFailing(true)

        uploader.uploadSubInfo(purchase, subId)

        waitUntil { SubscriptionOrderService.refusedCount() >= 1 }
        Thread.sleep(300)
        assertEquals(listOf("GPA.RETRY-1"), rows().map { it.orderId })

        SubscriptionOrderService.setFailing(false)
        uploader.retryUpload()

        val order = SubscriptionOrderService.await(subId, 20_000)
        assertNotNull("the retried order did not arrive", order)
        assertEquals("token-retry", order!!.getString("token"))
        waitUntil { rows().isEmpty() }
    }

    @Test
    fun restoreWithNoPurchasesSaysSo() {
        val subId = "${app.packageName}.vip.week.w"
        val activity = activity()
        val proxy = GPBillingProxy("3", "2", listOf(subId))

        val restored = onMain {
            proxy.init(activity)
            proxy.restorePurchase(activity)
        }

        assertFalse(restored)
        assertFalse(SubscribeManager.isPurchased())
        assertEquals(app.getString(StringResources.sl_pay_recover_fail), ShadowToast.getTextOfLatestToast())
    }
    @Test
    fun launchSubscribeOpensTheScenesStyleAndReturnsNoPurchaseWhenThePageCloses() {
        SubscribeManager.initBeforeAgreement(MediationSubSceneFactory())
        val style = ABManager.getABHandler<AB1693Handler>(1693).getShowStyle("3")
        val caller = activity()
        val result = CoroutineScope(Dispatchers.Main).async { SubscribeRoute.launchSubscribe(caller, "3") }
        shadowOf(Looper.getMainLooper()).idle()

        val page = shadowOf(caller).nextStartedActivity
        assertEquals(ComposeSubStyleActivity::class.java.name, page.component?.className)
        assertEquals("3", page.getStringExtra("params_scene_id"))
        assertEquals(style, page.getLongExtra("params_style_id", 0L))
        assertFalse(result.isCompleted)

        // The page closes without a purchase, as ComposeSubStyleActivity.doClose does.
        val proxy = GPBillingProxy("3", style.toString(), SubSceneHelper.getSceneSubIds("3"))
        onMain { proxy.init(caller) }
        proxy.close(SubscribeManager.isPurchased(), NoPurchaseReason.BtnClose)

        assertEquals(SubscribeRouteResult.NoPurchase(NoPurchaseReason.BtnClose), onMain { result.await() })
    }

    @Test
    fun startQueryClearsAPurchaseTheStoreDoesNotHold() {
        SubscribeManager.markPurchased(true)

        onMain { SubscribeManager.init(true) }

        assertFalse(SubscribeManager.isPurchased())
        assertFalse(SubscribeManager.purchaseState.value)
    }

    @Test
    fun launchSubscribeWhenPurchasedAnswersAtOnce() {
        SubscribeManager.markPurchased(true)
        assertEquals(SubscribeRouteResult.Purchased, onMain { SubscribeRoute.launchSubscribe(app, "3") })
    }
}
