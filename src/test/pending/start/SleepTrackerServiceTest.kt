package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

import android.os.Looper
import com.cs.bd.bdMediation.app.ApplicationComponentImpl
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.database.MediationDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The tracker service takes its parts from the app component and records a night. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SleepTrackerServiceTest {
    @Test
    fun injectedServiceRecordsANight() {
        val app = RuntimeEnvironment.getApplication() as MediationApp
        val component = app.generatedComponent() as ApplicationComponentImpl
        val controller = Robolectric.buildService(SleepTrackerService::class.java).create()
        val service = controller.get()
        assertSame(component.sleepDataCollector.get(), service.recordSleepUseCase)
        assertSame(component.analyticsLogger.get(), service.motionSensor)

        controller.startCommand(0, 1)
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        controller.destroy()
        Thread.sleep(1500)

        val db = component.mediationDatabase.get() as MediationDatabase
        assertTrue(runBlocking { db.sleepRecordDao().getRecordCount() } > 0)
    }
}
