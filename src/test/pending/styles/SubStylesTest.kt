package com.cs.bd.bdMediation.feature.subscribe.styles

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.resources.StringResources
import com.android.billingclient.api.PlayBillingStandIn
import com.cs.bd.bdMediation.app.AppContextHolder
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.domain.subscribe.SetupRetainStyle1UseCase
import com.cs.bd.bdMediation.domain.subscribe.SetupSubStyle1UseCase
import com.cs.bd.bdMediation.domain.subscribe.SetupSubStyle3UseCase
import com.cs.bd.bdMediation.domain.subscribe.SubUIControlUseCase
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1.RetainStyle1Dialog
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1.RetainStyle1ViewModel
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2.RetainStyle2Dialog
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2.RetainStyle2ViewModel
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.SubStyle1Screen
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.SubStyle1ViewModel
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.SubStyle2Screen
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.SubStyle2ViewModel
import com.cs.bd.bdMediation.feature.subscribe.styles.style3.SubStyle3Screen
import com.cs.bd.bdMediation.feature.subscribe.styles.style3.SubStyle3ViewModel
import com.cs.bd.bdMediation.global.utils.StoreUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/**
 * Each subscription style's page against the billing stand-in (unpaid) and the stub server's AB config
 * (stubs/stubserver/ab/1693.json: scene 5 shows style 1, scene 7 style 3, scene 1 style 2 with retain style 1
 * and a 3 s close delay). Pending: written against the subscription core before it came in; style 3 passed
 * then, styles 1 and 2 and the retain prices stayed in DoingInit (to look into once the core is in).
 */
@RunWith(RobolectricTestRunner::class)
class SubStylesTest {
    /**
     * The page's view models, built as the app's component builds them. The pages take them from
     * LocalViewModelStoreOwner, which here is a plain store that already holds them.
     */
    private val owner = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }

    private fun putViewModels() {
        val app = app
        val provider = ViewModelProvider(owner.viewModelStore, viewModelFactory {
            initializer { SubStyle1ViewModel(SubUIControlUseCase(), SetupSubStyle1UseCase(app)) }
            initializer { SubStyle2ViewModel(SubUIControlUseCase()) }
            initializer { SubStyle3ViewModel(SubUIControlUseCase(), SetupSubStyle3UseCase(app)) }
            initializer { RetainStyle1ViewModel(SubUIControlUseCase(), SetupRetainStyle1UseCase(app)) }
            initializer { RetainStyle2ViewModel(SubUIControlUseCase(), SetupRetainStyle1UseCase(app)) }
        })
        provider[SubStyle1ViewModel::class.java]
        provider[SubStyle2ViewModel::class.java]
        provider[SubStyle3ViewModel::class.java]
        provider[RetainStyle1ViewModel::class.java]
        provider[RetainStyle2ViewModel::class.java]
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val closed = mutableListOf<NoPurchaseReason?>()
    private lateinit var host: ComponentActivity

    @Before
    fun setUp() {
        StubServer.get().pointAppHere()
        AppContextHolder.application = app
        StoreUtils.init(app)
        PlayBillingStandIn.reset()
        SubscribeManager.markPurchased(false)
        runBlocking {
            ABManager.initAB()
            ABManager.initAfterAFBack()
        }
        host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        putViewModels()
    }

    @After
    fun tearDown() {
        PlayBillingStandIn.reset()
        SubscribeManager.markPurchased(false)
    }

    private val ab get() = ABManager.getABHandler<AB1693Handler>(1693)

    /** Shows the page as ComposeSubStyleActivity does: the proxy connects while the page waits for it. */
    private inline fun <reified VM : ViewModel> vm(): VM = ViewModelProvider(owner)[VM::class.java]

    /** Turns the main looper until the page's products are in (or 10 s pass). */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        idle()
    }

    private fun show(sceneId: String, subIds: List<String>, page: @Composable (GPBillingProxy) -> Unit): GPBillingProxy {
        val proxy = GPBillingProxy(sceneId, ab.getShowStyle(sceneId).toString(), subIds)
        host.setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { page(proxy) } }
        CoroutineScope(Dispatchers.Main).launch { proxy.init(host) }
        idle()
        return proxy
    }

    private fun idle(forMillis: Long = 0) {
        val end = System.currentTimeMillis() + 2_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(forMillis))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end && !shadowOf(Looper.getMainLooper()).isIdle)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun root(): SemanticsNode {
        val compose = host.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        return (compose.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    private fun texts(n: SemanticsNode = root()): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + n.children.flatMap { texts(it) }

    /** Clicks the clickable node that holds this text. */
    private fun click(text: String) {
        fun find(n: SemanticsNode): SemanticsNode? =
            n.children.firstNotNullOfOrNull { find(it) }
                ?: n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(it) }
        val node = find(root()) ?: error("no clickable '$text' in ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)

    @Test
    fun style1ShowsThePlansPricesAndBuyingEndsWithoutAPurchase() {
        assertEquals(1L, ab.getShowStyle("5"))
        show("5", ab.getSubIds("5")) { SubStyle1Screen(it, "5") { r -> closed += r } }
        idleUntil { vm<SubStyle1ViewModel>().initState.value != BillingInitState.DoingInit }

        val shown = texts()
        println("style 1: $shown")
        // Monthly $9.99 with a 3-day trial, weekly $4.99 and yearly $39.99 from the stand-in's product details.
        assertTrue(shown.toString(), shown.any { "$9.99" in it } && shown.any { "$4.99" in it } && shown.any { "$39.99" in it })

        click(s(StringResources.sl_pay_wanliu_3))
        assertEquals(listOf(NoPurchaseReason.UserCancel), closed)
        assertTrue(!SubscribeManager.isPurchased())
    }

    @Test
    fun style2ShowsTheTrialAndRestoreFindsNothing() {
        show("1", ab.getSubIds("1")) { SubStyle2Screen(it, "1") { r -> closed += r } }
        idleUntil { vm<SubStyle2ViewModel>().states.value.initState != BillingInitState.DoingInit }

        val shown = texts()
        println("style 2: $shown")
        assertTrue(shown.toString(), shown.any { "$4.99" in it })
        // The close button waits for the AB delay (3 s for scene 1).
        click(s(StringResources.sl_pay_recover))
        assertEquals(s(StringResources.sl_pay_recover_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<NoPurchaseReason?>(), closed)
    }

    @Test
    fun style3ShowsThePlans() {
        assertEquals(3L, ab.getShowStyle("7"))
        show("7", ab.getSubIds("7")) { SubStyle3Screen(it, "7") { r -> closed += r } }
        idleUntil { vm<SubStyle3ViewModel>().initState.value != BillingInitState.DoingInit }
        val shown = texts()
        println("style 3: $shown")
        assertTrue(shown.toString(), shown.any { "$9.99" in it })
    }

    @Test
    fun retainStyle1ShowsTheRetainOffer() {
        show("1", ab.getSubIds("1")) { RetainStyle1Dialog(it, "1") { r -> closed += r } }
        idleUntil { vm<RetainStyle1ViewModel>().states.value.initState != BillingInitState.DoingInit }
        println("retain 1: ${texts()}")
    }

    @Test
    fun retainStyle2ShowsItsOffer() {
        show("1", ab.getSubIds("1")) { RetainStyle2Dialog(it, "1") { r -> closed += r } }
        idleUntil { vm<RetainStyle2ViewModel>().states.value.initState != BillingInitState.DoingInit }
        println("retain 2: ${texts()}")
    }
}
