package com.cs.bd.bdMediation.core.business.subscribe

import android.os.Looper
import com.android.billingclient.api.PlayBillingStandIn
import com.android.billingclient.api.Purchase
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploadProvider
import com.cs.bd.bdMediation.core.business.subscribe.subInfoUpload.SubInfoUploader
import com.cs.bd.bdMediation.core.business.subscribe.database.dao.SubscribeDao
import com.cs.bd.bdMediation.core.business.subscribe.database.entities.SubscribeInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.SubscriptionOrderService
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics

/** The subscription core: the order upload and its retry, the start's purchase query, against the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SubscribeTest {
    private lateinit var app: MediationApp

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        app = RuntimeEnvironment.getApplication() as MediationApp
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
        // The main looper runs only when it is idled here, so the coroutine moves forward only
        // inside the waitUntil loop. Once it has completed, runBlocking just returns its value or
        // rethrows its exception.
        val deferred = CoroutineScope(Dispatchers.Main).async(block = block)
        waitUntil { shadowOf(Looper.getMainLooper()).idle(); deferred.isCompleted }
        return runBlocking { deferred.await() }
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Polls every 10 ms for at most 20 s. On timeout, check throws an IllegalStateException
        // with "timed out".
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The uploader's queued orders, read off the main thread as Room requires. */
    private fun rows(): List<SubscribeInfo> {
        // Reads the private subscribeDao field by reflection, so renaming that field in
        // SubInfoUploader breaks every test that calls rows.
        val field = SubInfoUploader::class.java.getDeclaredField("subscribeDao").apply { isAccessible = true }
        val dao = field.get(SubInfoUploadProvider.subInfoUploader) as SubscribeDao
        return runBlocking(Dispatchers.IO) { dao.queryAll() }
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

        // The refused count shows that the upload was tried. The extra 300 ms lets the uploader
        // finish handling the refusal before the queue is read, and the order must still be in the
        // queue.
        waitUntil { SubscriptionOrderService.refusedCount() >= 1 }
        Thread.sleep(300)
        assertEquals(listOf("GPA.RETRY-1"), rows().map { it.orderId })

        SubscriptionOrderService.setFailing(false)
        uploader.retryUpload()

        // The retried order is found by its product id and carries the purchase token under
        // "token". The queue empties only after the server has accepted the order.
        val order = SubscriptionOrderService.await(subId, 20_000)
        assertNotNull("the retried order did not arrive", order)
        assertEquals("token-retry", order!!.getString("token"))
        waitUntil { rows().isEmpty() }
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
