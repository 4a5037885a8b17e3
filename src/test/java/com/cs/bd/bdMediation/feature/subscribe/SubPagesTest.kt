/*
 * Runs the subscription activity from a cold start under each page style. ab() writes an AB answer
 * into a temporary folder and sets stub.ab.dir to it, so it must run before the app starts. page()
 * then waits for the splash to open ComposeSubStyleActivity. Tests act through Compose semantics,
 * finding close buttons as textless clickable leaves and telling a newly shown one from the page's
 * own by semantics id. tearDown clears the property so a later test does not read a deleted
 * folder.
 */
package com.cs.bd.bdMediation.feature.subscribe

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.StringResources
import com.android.billingclient.api.PlayBillingStandIn
import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.feature.web.WebActivity
import com.cs.bd.bdMediation.global.utils.StoreUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.SubscriptionOrderService

/**
 * The subscription pages from the app's start, each style picked by the stub server's AB answer
 * (a 1693.json of the test's own, setting stub.ab.dir), against the billing stand-in (unpaid).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SubPagesTest {
    /**
     * The rule makes a fresh folder before each test and deletes it after.
     */
    @get:Rule
    val dir = TemporaryFolder()
    private val app = AppDriver()
    /**
     * Getters, so the strings are read from the app at use time.
     */
    private val home get() = app.app.getString(StringResources.sl_statistic)
    private val offer get() = app.app.getString(StringResources.sl_pay_wanliu_1)

    @After
    fun tearDown() {
        app.finish()
        System.clearProperty("stub.ab.dir")
    }

    /** The AB answer: [sub] as scene 1's, 2's and 3's style, with retain style [retain] and its ids. */
    private fun ab(sub: Int, retain: Int = 1, retainIds: String = """"retain_id1":"com.fpsleep.vip.week.dis"""") {
        // Style 2 gets two product ids; every other style gets three.
        val ids = if (sub == 2) """"sub_id1":"com.fpsleep.vip.week.free","sub_id2":"com.fpsleep.vip.year.w""""
        else """"sub_id1":"com.fpsleep.vip.month.free","sub_id2":"com.fpsleep.vip.week.w","sub_id3":"com.fpsleep.vip.year.w""""
        // One sub_site_prd entry. Its sub_close_delay of 3 is what the tests' 3_100 ms waits are
        // made to pass before a close button appears.
        val site = { s: String, style: Int -> """{"sub_site":"$s","sub_style":$style,$ids,"retain_style":$retain,$retainIds,"sub_close_delay":3}""" }
        // Scenes 1, 2 and 3 all get the same style, ids and retain settings.
        dir.newFile("1693.json").writeText("""{"abtest_id":1,"filter_id":1,"cfgs":[{"cfg_id":1,"advance_switch":"0","retain_switch":"1",
            "cam_keyword":"-1","sub_site_prd":[${site("1", sub)},${site("2", sub)},${site("3", sub)}]}]}""")
        // Set only after the file is written, so the folder holds a complete answer.
        System.setProperty("stub.ab.dir", dir.root.path)
    }

    /** The page the splash opens, with its plans in. */
    private fun page(scene: String): ComposeSubStyleActivity {
        app.start()
        app.runUntil("the subscription page") { shadowOf(app.app).peekNextStartedActivity() != null }
        val page = app.startedActivity() as ComposeSubStyleActivity
        // mSceneID is compared as a string.
        assertEquals(scene, page.mSceneID)
        // "Restore" showing marks that the plans have loaded.
        app.runUntil("the plans") { app.shows("Restore") }
        return page
    }

    /** Clickable nodes without text (the close buttons are plain images). */
    private fun imageButtons() = app.nodes().filter {
        // No children means a leaf, so a container that holds the button's image is not counted.
        it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null && it.children.isEmpty()
    }

    /** The height of the first node showing [text]. */
    private fun heightOf(text: String) =
        app.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.size.height

    private fun clickNew(before: List<Int>) {
        // single fails if no new button or more than one appears; [before] holds the ids already
        // on screen.
        val node = imageButtons().single { it.id !in before }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // Runs the looper 50 ms so the click's effects land.
        app.run(50)
    }

    /**
     * A style's page unpaid: its plans, restore, policy link, and the close button that shows after the delay
     * opens the retain dialog (style 1). Gives the page and the ids of its own image buttons.
     */
    private fun unpaidPage(style: Int, vararg plans: String): Pair<ComposeSubStyleActivity, List<Int>> {
        ab(style)
        val page = page("1")
        // mStyleId is a Long, so the style is widened before comparing.
        assertEquals(style.toLong(), page.mStyleId)
        // The failure message lists every text on screen.
        plans.forEach { assertTrue("$it: ${app.texts()}", app.texts().any { t -> it in t }) }

        app.click("Restore")
        // Restore with nothing bought ends in the failure toast.
        app.runUntil("the restore toast") { ShadowToast.getTextOfLatestToast() == app.app.getString(StringResources.sl_pay_recover_fail) }
        app.click("Terms of Use")
        // Consumes the started intent, so later checks of the queue start empty.
        assertEquals(WebActivity::class.java.name, shadowOf(app.app).nextStartedActivity.component?.className)

        // Before the delay the page has no close button.
        assertEquals(emptyList<Any>(), imageButtons())
        app.run(3_100)
        // The page's own close ids, kept so the retain dialog's close can be told apart later.
        val pageClose = imageButtons().map { it.id }
        clickNew(emptyList())
        app.runUntil("the retain dialog") { app.shows(offer) }
        return page to pageClose
    }

    @Test
    fun style1() {
        val (page, pageClose) = unpaidPage(1, "$4.99/week", "$9.99/month", "$39.99/year", "3-day free trial")
        // The retain dialog's countdown runs from 8 s; its offer is the retain id's price.
        app.runUntil("the countdown") { app.texts().windowed(4).any { it == listOf("0", "0", "0", "7") } }
        // The retain id here is week.dis, whose price reads $4.99/week.
        assertTrue(app.texts().toString(), app.texts().any { "billed $4.99/week" in it })
        // The retain close, until the caller goes on.
        app.run(3_100)
        // Each poll clicks the retain dialog's close if it is shown yet, until home appears; the
        // safe calls tolerate its absence.
        app.runUntil("home") {
            imageButtons().firstOrNull { it.id !in pageClose }?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            app.shows(home)
        }
        // Closing through the dialog buys nothing, and the page finishes.
        assertFalse(SubscribeManager.isPurchased())
        assertTrue(page.isFinishing)
    }

    @Test
    fun style2() {
        // Styles 2 and 3 are only taken as far as the retain dialog.
        unpaidPage(2, "3 days free", "$4.99", "Start free trial")
    }

    @Test
    fun style3() {
        unpaidPage(3, "$4.99/week", "$9.99/month", "$39.99/year")
    }

    @Test
    fun buyingWithoutAPurchaseOffersTheRetainDialog() {
        ab(1)
        page("1")
        // No purchase answer is set, so Continue ends without a purchase and the retain dialog
        // follows.
        app.click("$39.99/year")
        app.click("Continue")
        app.runUntil("the retain dialog") { app.shows(offer) }
        assertFalse(SubscribeManager.isPurchased())
    }

    @Test
    fun purchaseMarksPurchasedClosesThePageAndSendsTheOrder() {
        ab(1)
        val page = page("1")
        // Cleared before buying, so the await below can only see this purchase's order.
        SubscriptionOrderService.clear()
        PlayBillingStandIn.answerPurchased(true)
        app.click("$39.99/year")
        app.click("Continue")
        app.runUntil("home") { app.shows(home) }
        assertTrue(SubscribeManager.isPurchased())
        assertTrue(page.isFinishing)
        // Waits up to 20_000 ms for an order with the yearly product id; null if none comes.
        val order = SubscriptionOrderService.await("com.fpsleep.vip.year.w", 20_000)
        assertNotNull("the order server got no order", order)
        // The order is the acknowledged purchase, sent with the app's package.
        assertTrue(PlayBillingStandIn.isAcknowledged(order!!.getString("token")))
        assertEquals(app.app.packageName, order.getJSONObject("phead").getString("pkgname"))
    }

    @Test
    fun retainStyle2OffersItsDiscountBeforeClosing() {
        // Retain style 2 with two ids: the first offer is the monthly one, and the discount uses
        // the second.
        ab(1, 2, """"retain_id1":"com.fpsleep.vip.month.w","retain_id2":"com.fpsleep.vip.year.dis"""")
        val page = page("1")
        app.run(3_100)
        val pageClose = imageButtons().map { it.id }
        clickNew(emptyList())
        app.runUntil("the retain dialog") { app.shows(offer) }
        assertTrue(app.texts().toString(), app.texts().any { "billed $9.99/month" in it })
        // The retain dialog's close appears only after its own delay.
        app.runUntil("the retain close") { imageButtons().any { it.id !in pageClose } }
        // Clicks the one close that is not the page's.
        clickNew(pageClose)
        // The first close turns into the discount stage: the second retain id's offer, counted down again.
        app.runUntil("the discount offer") { app.texts().any { "billed $39.99/year" in it } }
        app.runUntil("the countdown") { app.texts().windowed(4).any { it == listOf("0", "0", "0", "7") } }
        app.run(3_100)
        app.runUntil("home") {
            imageButtons().firstOrNull { it.id !in pageClose }?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            app.shows(home)
        }
        assertTrue(page.isFinishing)
    }

    @Test
    fun scene2ShowsItsIntroFirst() {
        ab(1)
        val main = app.startToHome()
        // Started from the main activity's lifecycleScope once home is showing, opening scene 2.
        main.lifecycleScope.launch { SubscribeRoute.launchSubscribe(main, "2") }
        app.runUntil("the scene 2 page") { shadowOf(app.app).peekNextStartedActivity() != null }
        assertEquals("2", (app.startedActivity() as ComposeSubStyleActivity).mSceneID)
        // The intro comes first, so the plans are not yet on screen.
        assertFalse(app.shows("Restore"))
        app.runUntil("the plans after the intro") { app.shows("Restore") }
    }

    @Test
    fun laterStartOpensScene3() {
        ab(3)
        // Set before the start, so the splash reads a start count of 1 and opens scene 3.
        StoreUtils.put("key_app_start_count", 1)
        page("3")
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun style1PurchaseLabelHasHeight() {
        ab(1)
        page("1")
        // On an 800dp-tall screen the purchase label must still get a non-zero height.
        assertNotEquals(0, heightOf("Continue"))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun style2PurchaseLabelHasHeight() {
        ab(2)
        page("1")
        assertNotEquals(0, heightOf("Start free trial"))
    }
}
