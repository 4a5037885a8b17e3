/*
 * Starts the buy-channel SDK against the stub server and waits on WaitForTeldeVexUseCase for the
 * first-start bean. It checks that the user comes out organic and that a t000_gcd_api_result
 * statistics record is reported. StatisticsStub is cleared before the SDK starts, so the awaited
 * record comes from this run.
 */
package com.cs.bd.bdMediation.domain.splash

import com.cs.bd.bdMediation.app.AppLifecycleManager
import com.cs.bd.bdMediation.core.business.teldeVex.BuySdkHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StatisticsStub
import stubserver.StubServer
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.releaseMediaStatics
import org.junit.After
import org.robolectric.annotation.Config

/** Splash waits for the buy channel; an organic first start asks the install-data service of the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class BuyChannelTest {
    @After
    fun tearDown() = releaseMediaStatics()

    @Test
    fun organicFirstStartAsksTheInstallDataService() {
        // Points the app at the stub server before any SDK call, so their requests reach the stub.
        StubServer.get().pointAppHere()
        val app = RuntimeEnvironment.getApplication()
        StatisticsStub.clear()
        AppLifecycleManager.init()
        BuySdkHelper.initBuyChanelSdk(app)

        // The bean may be null, hence the safe call below.
        val bean = runBlocking { WaitForTeldeVexUseCase(app)(System.currentTimeMillis()).await() }

        assertTrue(BuySdkHelper.isOrganic())
        assertEquals("organic", bean?.firstUserType)
        // Waits up to 10,000 ms for the record. Its fields are split on "||", and f[8] and f[14]
        // are zero-based positions.
        val record = StatisticsStub.await("t000_gcd_api_result", 10_000)
        assertNotNull("the install-data answer was not reported", record)
        val f = record.split("||")
        assertEquals("0", f[8])
        assertEquals("unknown_teldevex", f[14])
    }
}
