package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

import com.cs.bd.bdMediation.releaseMediaStatics

import android.os.Looper
import com.cs.bd.bdMediation.app.ApplicationComponentImpl
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.database.MediationDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

/** The tracker service takes its parts from the app component and records a night. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SleepTrackerServiceTest {

    @After
    fun releaseCacheFolders() {
        releaseMediaStatics()
    }
    @Test
    fun injectedServiceRecordsANight() {
        val app = RuntimeEnvironment.getApplication() as MediationApp
        val component = app.generatedComponent() as ApplicationComponentImpl
        // The user granted the microphone, as the sleep screen asks before it starts the service.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildService(SleepTrackerService::class.java).create()
        val service = controller.get()
        assertSame(component.sleepDataCollector.get(), service.recordSleepUseCase)
        assertSame(component.analyticsLogger.get(), service.motionSensor)

        controller.startCommand(0, 1)
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        val dao = (component.mediationDatabase.get() as MediationDatabase).sleepRecordDao()
        // The night is being recorded.
        assertEquals(1, runBlocking { dao.getRecordCount() })

        controller.destroy()
        Thread.sleep(1500)
        // Stopped after less than 30 minutes: the night is not kept.
        assertEquals(0, runBlocking { dao.getRecordCount() })
    }
}
