package com.cs.bd.bdMediation.feature.sleep

import android.Manifest
import android.content.ComponentName
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.cs.bd.bdMediation.data.repository.sleep.AlarmRepository
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepTrackerService
import android.app.Activity
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.feature.subscribe.ComposeSubStyleActivity
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.StringResources
import com.cs.bd.bdMediation.AppDriver
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.feature.MainActivity
import java.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sleep jobs from the app's start: the sleep tab, the sleep setting, the monitor, the alarm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MediationApp::class)
class SleepJobsTest {
    private val app = AppDriver()

    @After
    fun tearDown() = app.finish()

    private fun s(id: Int) = app.app.getString(id)


    /** Clicks the [back]-th clickable node (an icon without text) before the node showing [text]. */
    private fun clickBefore(text: String, back: Int = 1) {
        val nodes = app.nodes()
        val at = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        nodes.take(at).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.reversed()[back - 1].config[SemanticsActions.OnClick].action!!.invoke()
        app.run(50)
    }

    /** Answers the system's permission request as the user does; the activity pauses behind the system's dialog. */
    private fun answerPermission(main: Activity, granted: Boolean) {
        val asked = shadowOf(main).lastRequestedPermission
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(main)
        if (granted) shadowOf(app.app).grantPermissions(*asked.requestedPermissions)
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.requestedPermissions.size) { if (granted) 0 else -1 })
        ReflectionHelpers.callInstanceMethod<Any>(main, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.java, asked.requestCode), ClassParameter.from(Intent::class.java, data))
        instrumentation.callActivityOnResume(main)
        app.run(100)
    }

    /** Holds a finger on the icon nearest to [text] for [millis]. */
    private fun hold(main: Activity, text: String, millis: Long) {
        val decor = main.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 2200)
        val at = app.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInWindow
        val x = at.center.x; val y = at.top - 20f
        val t = SystemClock.uptimeMillis()
        main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        app.run(millis)
        val u = SystemClock.uptimeMillis()
        main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, x, y, 0))
        app.run(50)
    }

    /** Home's sleep tab, notifications allowed. */
    private fun sleepTab(): MainActivity {
        shadowOf(app.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = app.startToHome()
        app.click(s(StringResources.sl_sleep))
        app.runUntil("the sleep tab") { app.shows(s(StringResources.sl_sleep_start)) }
        return main
    }

    /** The sleep setting reached from the sleep tab, the microphone allowed. */
    private fun sleepSetting(): MainActivity {
        val main = sleepTab()
        app.click(s(StringResources.sl_sleep_start))
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        answerPermission(main, true)
        app.runUntil("the sleep setting") { app.shows(s(StringResources.sl_nosleep_start)) }
        return main
    }

    @Test
    fun sleepTabGreetsByTheHourOpensTheMemberPageAndStartAsksForTheMicrophone() {
        val main = sleepTab()
        val now = LocalTime.now()
        val greeting = s(when {
            now.hour in 6..11 -> StringResources.sl_sleep_start_morning
            now.hour in 12..16 || now.hour == 17 && now.minute <= 30 -> StringResources.sl_sleep_start_afternoon
            now.hour in 17..20 -> StringResources.sl_sleep_start_evening
            else -> StringResources.sl_sleep_start_night
        })
        assertTrue(app.shows(greeting))

        // The member icon (top, beside the greeting) opens the subscription page of scene 5.
        clickBefore(greeting, 2)
        app.runUntil("the subscription page") { shadowOf(app.app).peekNextStartedActivity() != null }
        val page = app.startedActivity() as ComposeSubStyleActivity
        assertEquals("5", page.intent.getStringExtra("params_scene_id"))
        page.doClose(NoPurchaseReason.BtnClose)

        // Start: denied, the dialog that leads to the settings; allowed, the sleep setting.
        app.click(s(StringResources.sl_sleep_start))
        answerPermission(main, false)
        assertTrue(app.shows(s(StringResources.sl_sleep_mic_2_again)))
        app.click(s(StringResources.sl_sleep_choice_1))
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app.app).nextStartedActivity.action)
        app.click(s(StringResources.sl_sleep_start))
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        answerPermission(main, true)
        app.runUntil("the sleep setting") { app.shows(s(StringResources.sl_nosleep_start)) }
    }

    @Test
    fun alarmCardOpensTheSheetThatTellsWhenItRingsAndSwitchesVibrationAndSnooze() {
        sleepSetting()
        val alarm = app.component.sleepRecordUseCase.get() as AlarmRepository
        // A time a minute ago rings tomorrow.
        val at = LocalTime.now().minusMinutes(1)
        alarm.updateAlarmTime(at.hour, at.minute)
        app.run(100)
        app.click(s(StringResources.sl_nosleep_Alarm_Name_2))
        app.runUntil("the alarm sheet") { app.shows(s(StringResources.sl_nosleep_Alarm_haptics)) }
        app.runUntil("the rings-in text") { app.texts().any { Regex("Alarm rings in 23 h 5[89] min").matches(it) } }

        val vibration = alarm.alarmState.value.vibrationOn
        app.click(s(StringResources.sl_nosleep_Alarm_haptics))
        app.runUntil("vibration switched") { alarm.alarmState.value.vibrationOn != vibration }
        app.click(s(StringResources.sl_nosleep_Alarm_later))
        app.runUntil("the snooze sheet") { app.shows(s(StringResources.sl_nosleep_Alarm_later_Name)) }
        app.click(s(StringResources.sl_save))
        app.runUntil("the alarm sheet again") { app.shows(s(StringResources.sl_nosleep_Alarm_haptics)) }
    }
    @Test
    fun startShowsTheHintThenTheMonitorAndEndingEarlyAsksFirstThenCompletes() {
        val main = sleepSetting()
        clickBefore(s(StringResources.sl_nosleep_start))
        app.runUntil("the hint") { app.shows(s(StringResources.sl_nosleep_phoneput_1)) }
        app.click(s(StringResources.sl_nosleep_phoneput_3))
        app.runUntil("the monitor") { app.shows(s(StringResources.sl_yessleep_end)) }
        val tracker = ComponentName(app.app, SleepTrackerService::class.java)
        assertTrue(generateSequence { shadowOf(app.app).nextStartedService }.any { it.component == tracker })
        assertTrue(app.shows(s(StringResources.sl_yessleep_charge)))

        hold(main, s(StringResources.sl_yessleep_end), 2200)
        app.runUntil("the retain dialog") { app.shows(s(StringResources.sl_yessleep_end_4)) }
        app.click(s(StringResources.sl_yessleep_end_4))
        app.runUntil("the complete dialog") { app.shows(s(StringResources.sl_sleepEnd_SleepTime_Short)) }
        assertTrue(generateSequence { shadowOf(app.app).nextStoppedService }.any { it.component == tracker })
    }
}
