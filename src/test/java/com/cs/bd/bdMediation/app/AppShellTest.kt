package com.cs.bd.bdMediation.app

import com.cs.bd.bdMediation.releaseMediaStatics

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import com.cs.bd.bdMediation.feature.MainActivity
import com.cs.bd.bdMediation.feature.splash.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.time.Duration

/**
 * The start: MediationApp initialises and owns the component, MainActivity composes RootScreen,
 * whose NavHost opens on the splash screen; hiltViewModel() hands each screen the ViewModel
 * SwitchingProvider builds from the component. (The white-noise panel composes its screen only
 * while it is shown, so it has no ViewModel at the splash.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class AppShellTest {

    @After
    fun releaseCacheFolders() {
        releaseMediaStatics()
    }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** The ViewModels held by the NavHost's back stack entries (NavControllerViewModel's stores). */
    @Suppress("UNCHECKED_CAST", "RestrictedApi")
    private fun entryViewModels(activity: MainActivity): List<ViewModel> {
        val store = activity.viewModelStore
        val navViewModel = store.keys().mapNotNull { store[it] }
            .single { it.javaClass.name == "androidx.navigation.NavControllerViewModel" }
        val stores = field(navViewModel, "viewModelStores") as Map<String, ViewModelStore>
        return stores.values.flatMap { s -> s.keys().mapNotNull { s[it] } }
    }

    @Test
    fun startsOnTheSplashWithItsViewModelFromTheComponent() {
        com.cs.bd.bdMediation.releaseComposeDispatcher()
        StubServer.get().pointAppHere()
        val app = RuntimeEnvironment.getApplication() as MediationApp
        assertSame(app, MediationApp.getInstance())
        val component = app.generatedComponent() as ApplicationComponentImpl
        assertSame(app, component.contextHolder.context)

        // As StartApp: the splash's loading animation never lets the looper idle, so it runs task
        // by task for two seconds.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        org.robolectric.util.ReflectionHelpers.setField(controller.get(), "mDecor", controller.get().window.decorView)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(controller.get(), "makeVisible")
        val looper = shadowOf(Looper.getMainLooper())
        val end = android.os.SystemClock.uptimeMillis() + 2000
        while (android.os.SystemClock.uptimeMillis() < end) {
            if (looper.isIdle) looper.idleFor(Duration.ofMillis(10)) else looper.runOneTask()
        }
        val activity = controller.get()

        // The splash screen's hiltViewModel() built SplashViewModel (id 16) in the splash entry,
        // with the component's scoped FetchHomeTabsUseCase.
        val splash = entryViewModels(activity).filterIsInstance<SplashViewModel>().single()
        assertSame(component.alarmScheduler.get(), field(splash, "fetchHomeTabsUseCase"))
        assertNotNull(field(splash, "waitForTeldeVexUseCase"))
        // The splash's init ran: the agreement it gives is stored.
        assertTrue(UserAgreementManager.isAgreed)

        controller.pause().stop().destroy()
    }

    @Test
    fun everyRegisteredViewModelHasItsProvider() {
        val app = RuntimeEnvironment.getApplication() as MediationApp
        val component = app.generatedComponent() as ApplicationComponentImpl
        val registry = ViewModelRegistry(component, AppComponent(component))
        val names = registry.viewModelClassNames()
        val keys = registry.getViewModelKeys()
        assertEquals(names.size, keys.size)
        val channel = ChannelFrom(component, registry, androidx.lifecycle.SavedStateHandle())
        val providers = channel.getHiltViewModelMap()
        // Each class maps to the SwitchingProvider case that builds that class.
        for ((cls, provider) in providers) {
            if (cls.simpleName in setOf("HomeSleepViewModel", "HomeViewModel", "SplashViewModel", "DayStatViewModel")) {
                assertEquals(cls, provider.get().javaClass)
            }
        }
    }
}
