/*
 * Drives the whole app through AppDriver from its launch: the sleep tab, the sleep setting behind
 * the microphone permission, the alarm and ringtone sheets, the monitor with its tracker service,
 * and the end of a night. Helpers answer the system permission dialog, press and hold a point on
 * screen, and play the system's part for SleepTrackerService, which Robolectric only records as
 * started or stopped. Screens are reached in a chain: sleepTab, then sleepSetting, then monitor,
 * each building on the one before. Alarm state is read straight from AlarmRepository out of the
 * app's component, so assertions hold whatever the alarm's starting values are.
 */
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
import java.time.Duration
import java.util.Date
import androidx.media3.common.Player
import android.os.BatteryManager
import com.cs.bd.bdMediation.data.database.MediationDatabase
import com.cs.bd.bdMediation.data.repository.music.MusicPlayer
import com.cs.bd.bdMediation.data.repository.ringtone.VibrationService
import com.cs.bd.bdMediation.global.utils.StoreUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSystemClock
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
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

    /**
     * Removing the key makes the monitor's hint appear on the first start of each test.
     * monitor(hint = false) is only used after an earlier start in the same test has already
     * dismissed it.
     */
    @Before
    fun setUp() = StoreUtils.removeKey("show_sleep_monitor_hint")

    @After
    fun tearDown() = app.finish()

    /**
     * A getter, so each read fetches the use case from the component again and casts it to
     * AlarmRepository.
     */
    private val alarm get() = app.component.sleepRecordUseCase.get() as AlarmRepository
    private val tracker get() = ComponentName(app.app, SleepTrackerService::class.java)

    /** Scrolls the [n]-th wheel of the alarm sheet (hour, minute, AM/PM) to [index]. */
    private fun wheel(n: Int, index: Int) {
        // Collects every node that exposes ScrollToIndex, in tree order, and scrolls the n-th one.
        // wheel(0, 3); wheel(1, 45); wheel(2, 1) therefore sets 03:45 PM, which the card later
        // shows as 15:45.
        app.nodes().filter { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }[n].config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        app.run(100)
    }

    /** Runs the tracker the app started as the system would (Robolectric only notes the start), without idling the looper. */
    private fun runTracker(): SleepTrackerService {
        // nextStartedService pops one entry per call and the sequence ends at the first null.
        // first skips and discards the other services until the tracker appears, and throws
        // NoSuchElementException if it never does.
        val intent = generateSequence { shadowOf(app.app).nextStartedService }.first { it.component == tracker }
        // buildService only constructs the service with its intent; onCreate and onStartCommand
        // (flags 0, startId 1) are called by hand, and the looper is left untouched.
        return Robolectric.buildService(SleepTrackerService::class.java, intent).get().apply { onCreate(); onStartCommand(intent, 0, 1) }
    }

    /** The monitor after start (the hint, if it shows, not to be shown again), its tracker running and recording. */
    private fun monitor(hint: Boolean = true): SleepTrackerService {
        app.clickBefore(s(StringResources.sl_nosleep_start))
        if (hint) {
            app.runUntil("the hint") { app.shows(s(StringResources.sl_nosleep_phoneput_4)) }
            app.click(s(StringResources.sl_nosleep_phoneput_4))
        }
        app.runUntil("the monitor") { app.shows(s(StringResources.sl_yessleep_end)) }
        val service = runTracker()
        // currentSleepId turns non-negative once the night's record exists; stopTracker waits for
        // it to drop below zero again.
        app.runUntil("the night recorded") { service.recordSleepUseCase.currentSleepId >= 0 }
        return service
    }

    /** Stops the tracker once the app has stopped it, as the system would. */
    private fun stopTracker(service: SleepTrackerService) {
        // any pops stopped services until the tracker's stop is found, so the test only destroys
        // the service after the app itself has asked for it to stop.
        assertTrue(generateSequence { shadowOf(app.app).nextStoppedService }.any { it.component == tracker })
        service.onDestroy()
        app.runUntil("the night stored") { service.recordSleepUseCase.currentSleepId < 0 }
    }

    private fun s(id: Int) = app.app.getString(id)

    /** Answers the system's permission request as the user does; the activity pauses behind the system's dialog and resumes. */
    private fun answerPermission(main: Activity, granted: Boolean) {
        // Holds the request code and the permission names of the app's latest request.
        val asked = shadowOf(main).lastRequestedPermission
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Pauses the activity first, as the system dialog would, so the result arrives while the
        // activity is paused.
        instrumentation.callActivityOnPause(main)
        if (granted) shadowOf(app.app).grantPermissions(*asked.requestedPermissions)
        // The extras mirror what the system sends back: the names, plus one result per name, where
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.requestedPermissions.size) { if (granted) 0 else -1 })
        // dispatchRequestPermissionsResult and performResume are non-public Activity methods,
        // reached by reflection to deliver the result and then resume the activity the way the
        // system does.
        ReflectionHelpers.callInstanceMethod<Any>(main, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.java, asked.requestCode), ClassParameter.from(Intent::class.java, data))
        ReflectionHelpers.callInstanceMethod<Any>(main, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "permission"))
        app.run(100)
    }

    /** Holds a finger on the icon nearest to [text] for [millis]. */
    private fun hold(main: Activity, text: String, millis: Long) {
        val decor = main.window.decorView
        // Measures and lays out the decor at 1080 × 2200 so that boundsInWindow and the touch
        // coordinates below refer to a real layout.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 2200)
        val at = app.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInWindow
        // The touch lands 20 px above the top of the text, horizontally centred on it, where the
        // icon sits.
        val x = at.center.x; val y = at.top - 20f
        val t = SystemClock.uptimeMillis()
        // DOWN and UP share downTime t; UP gets eventTime u, taken after app.run(millis). With
        // millis = 2200, the press lasts 2.2 seconds.
        main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        app.run(millis)
        val u = SystemClock.uptimeMillis()
        main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, u, MotionEvent.ACTION_UP, x, y, 0))
        app.run(50)
    }

    /** Home's sleep tab, notifications allowed. */
    private fun sleepTab(): MainActivity {
        // Granted up front so that no notification-permission dialog interrupts the way to the
        // sleep tab.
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
        // single() also asserts that exactly one permission was requested.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        answerPermission(main, true)
        app.runUntil("the sleep setting") { app.shows(s(StringResources.sl_nosleep_start)) }
        return main
    }

    @Test
    fun sleepTabGreetsByTheHourOpensTheMemberPageAndStartAsksForTheMicrophoneForTheSettingThatCloses() {
        val main = sleepTab()
        // Mirrors the greeting's hour bands: 6–11 morning; 12–16, or 17:00–17:30, afternoon;
        // 17:31–20:59 evening; anything else night. For example, 17:30 gives afternoon and 17:31
        // gives evening.
        val now = LocalTime.now()
        val greeting = s(when {
            now.hour in 6..11 -> StringResources.sl_sleep_start_morning
            now.hour in 12..16 || now.hour == 17 && now.minute <= 30 -> StringResources.sl_sleep_start_afternoon
            now.hour in 17..20 -> StringResources.sl_sleep_start_evening
            else -> StringResources.sl_sleep_start_night
        })
        assertTrue(app.shows(greeting))

        // The member icon (top, beside the greeting) opens the subscription page of scene 5.
        app.clickBefore(greeting, 2)
        // peekNextStartedActivity does not consume the entry, so startedActivity can still take it
        // on the next line.
        app.runUntil("the subscription page") { shadowOf(app.app).peekNextStartedActivity() != null }
        val page = app.startedActivity() as ComposeSubStyleActivity
        assertEquals("5", page.intent.getStringExtra("params_scene_id"))
        page.doClose(NoPurchaseReason.BtnClose)

        // Start: denied, the dialog that leads to the settings; allowed, the sleep setting.
        app.click(s(StringResources.sl_sleep_start))
        // Denied, the app shows the "again" dialog. Its first choice opens the app's details
        // screen in the system settings, which the next assertion pops.
        answerPermission(main, false)
        assertTrue(app.shows(s(StringResources.sl_sleep_mic_2_again)))
        app.click(s(StringResources.sl_sleep_choice_1))
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app.app).nextStartedActivity.action)
        app.click(s(StringResources.sl_sleep_start))
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        answerPermission(main, true)
        app.runUntil("the sleep setting") { app.shows(s(StringResources.sl_nosleep_start)) }

        // The close icon (left of the title), once the setting has faded in, goes back to the sleep tab.
        app.run(1000)
        app.clickBefore(s(StringResources.sl_nosleep_Alarm_Name_1))
        app.runUntil("the sleep tab again") { app.shows(s(StringResources.sl_sleep_start)) && !app.shows(s(StringResources.sl_nosleep_start)) }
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

        // The toggle is checked against the value read beforehand, so the test works whether
        // vibration starts on or off.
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
        app.clickBefore(s(StringResources.sl_nosleep_start))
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

    @Test
    fun settingSwitchesTheAlarmPlaysASoundSceneSetsTimeAndRingtone() {
        sleepSetting()
        // Captured first, so the click is checked as a toggle of whichever state the alarm had.
        val on = alarm.alarmState.value.on
        app.clickBefore(s(StringResources.sl_nosleep_Sound), 2)
        app.runUntil("the alarm switched") { alarm.alarmState.value.on != on }

        // The sound-scene sheet holds the meditation tabs; a white noise played shows on the row.
        app.click(s(StringResources.sl_nosleep_Sound))
        app.runUntil("the sound sheet") { app.shows("White noise") && app.shows("Rain") }
        app.click("Rain")
        app.click(s(StringResources.sl_cancel))
        app.runUntil("the playing mix on the row") { app.shows(s(StringResources.sl_sleepaid_whitenoise_bottomplayer)) }

        // The wheels set 03:45 PM; saved, the card shows it and the alarm is on.
        app.click(s(StringResources.sl_nosleep_Alarm_Name_2))
        app.runUntil("the alarm sheet") { app.shows(s(StringResources.sl_nosleep_Alarm_haptics)) }
        // Hour index 3, minute index 45, and the second period entry give 03:45 PM.
        wheel(0, 3); wheel(1, 45); wheel(2, 1)
        app.click(s(StringResources.sl_save))
        app.runUntil("the saved alarm on the card") { app.shows("15:45") && !app.shows(s(StringResources.sl_nosleep_Alarm_haptics)) }
        assertTrue(alarm.alarmState.value.on)

        // The ringtone picker: the server's list, a tap plays it; the silent one with vibration off asks to turn it on.
        app.click(s(StringResources.sl_nosleep_Alarm_Name_2))
        app.runUntil("the alarm sheet") { app.shows(s(StringResources.sl_nosleep_Alarm_haptics)) }
        // Vibration is turned off here so that choosing the silent "Morning" entry brings up the
        // dialog asking to turn it on.
        if (alarm.alarmState.value.vibrationOn) app.click(s(StringResources.sl_nosleep_Alarm_haptics))
        app.click(s(StringResources.sl_nosleep_Alarm_sound))
        app.runUntil("the ringtones") { app.texts().containsAll(listOf("Morning", "Chime", "Bell")) }
        app.run(1000) // the page slides in over the sheet's root page, which leaves the screen after it
        app.click("Bell")
        // The preview counts as playing only when playWhenReady is set and the player has left
        // STATE_IDLE.
        app.runUntil("the preview") { MusicPlayer.ringtonePlayer.run { playWhenReady && playbackState != Player.STATE_IDLE } }
        app.click("Morning")
        app.runUntil("the silent-ringtone dialog") { app.shows("Ok") }
        app.click("Ok")
        app.runUntil("vibration on") { alarm.alarmState.value.vibrationOn }
        app.click(s(StringResources.sl_save))
        app.runUntil("the sheet with the ringtone") { !app.shows("Bell") && app.shows(s(StringResources.sl_nosleep_Alarm_haptics)) && app.shows("Morning") }
        // After save, the alarm holds id 6001, the ringtone the sheet now shows as "Morning", and
        // the preview player is back to idle.
        assertEquals(6001L, alarm.alarmState.value.ringtoneId)
        assertEquals(Player.STATE_IDLE, MusicPlayer.ringtonePlayer.playbackState)
    }

    @Test
    fun alarmDuringTheNightRingsLaterRingsAgainAfterTheSnoozeAndGetUpEndsIt() {
        sleepSetting()
        // A 5-minute snooze: after "later", four minutes pass without a ring and the fifth brings
        // the get-up screen back.
        alarm.updateReminderMinutes(5)
        if (!alarm.alarmState.value.vibrationOn) alarm.updateVibration(true)
        val at = LocalTime.now().plusMinutes(2)
        // Zero-padded HH:mm, the form in which the monitor and the get-up screen show the alarm.
        val alarmText = "%02d:%02d".format(at.hour, at.minute)
        alarm.updateAlarmTime(at.hour, at.minute)
        alarm.updateAlarmOn(true)
        val service = monitor()
        assertTrue(app.shows(alarmText))

        // Three minutes carry the clock past the alarm set two minutes ahead.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        app.runUntil("the get-up screen") { app.shows(s(StringResources.sl_sleepAlarm_getup)) }
        // the alarm time stands in the monitor's pill and in the get-up screen's above it
        assertEquals(2, app.texts().count { it == alarmText })
        assertTrue(MusicPlayer.ringtonePlayer.playWhenReady)
        val vibration = ComponentName(app.app, VibrationService::class.java)
        // Vibration was switched on beforehand, so ringing also starts VibrationService.
        assertTrue(generateSequence { shadowOf(app.app).nextStartedService }.any { it.component == vibration })

        app.click(s(StringResources.sl_sleepAlarm_getup_later))
        app.runUntil("the monitor again") { app.shows(s(StringResources.sl_yessleep_end)) }
        assertEquals(Player.STATE_IDLE, MusicPlayer.ringtonePlayer.playbackState)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4))
        app.run(100)
        assertFalse(app.shows(s(StringResources.sl_sleepAlarm_getup)))
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        app.runUntil("the get-up screen again") { app.shows(s(StringResources.sl_sleepAlarm_getup)) }

        app.click(s(StringResources.sl_sleepAlarm_getup))
        app.runUntil("the complete dialog") { app.shows(s(StringResources.sl_sleepEnd_SleepTime_Short)) }
        stopTracker(service)
        // Whichever of the four greetings is on screen at the moment is the one clicked before.
        app.clickBefore(app.texts().first { it in greetings() })
        app.runUntil("home") { app.shows(s(StringResources.sl_statistic)) && !app.shows(s(StringResources.sl_yessleep_end)) }
    }

    private fun greetings() = listOf(StringResources.sl_sleep_start_morning, StringResources.sl_sleep_start_afternoon,
        StringResources.sl_sleep_start_evening, StringResources.sl_sleep_start_night).map { s(it) }

    @Test
    fun lowBatteryEndsAShortNightHomeAndALongNightCompletesToTheDayChart() {
        val main = sleepSetting()
        var service = monitor()
        app.click(s(StringResources.sl_nosleep_Sound_tap))
        app.runUntil("the sound sheet") { app.shows("White noise") }
        app.click(s(StringResources.sl_cancel))
        // A battery level of 3 out of 100 ends this short night and sends the app home; the
        // tracker is stopped only after that.
        app.app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 3).putExtra(BatteryManager.EXTRA_SCALE, 100))
        app.runUntil("home") { app.shows(s(StringResources.sl_statistic)) && !app.shows(s(StringResources.sl_yessleep_end)) }
        stopTracker(service)
        // Charged again; the second start goes straight to the monitor.
        app.app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))

        app.click(s(StringResources.sl_sleep_start))
        app.runUntil("the sleep setting") { app.shows(s(StringResources.sl_nosleep_start)) }
        service = monitor(hint = false)
        // The night began eight hours ago.
        val record = service.recordSleepUseCase
        // Moves the in-memory start and the stored record's start and asleep times back eight
        // hours (8 × 3,600,000 ms), so that ending the night yields the "view" dialog instead of
        // the short-night one.
        record.startSleepTime = record.startSleepTime!!.minusHours(8)
        val dao = (app.component.mediationDatabase.get() as MediationDatabase).sleepRecordDao()
        runBlocking { dao.querySleepRecordById(record.currentSleepId)!!.let { dao.updateSleepRecord(it.copy(startTime = Date(it.startTime.time - 8 * 3_600_000), asleepTime = Date(it.asleepTime.time - 8 * 3_600_000))) } }
        hold(main, s(StringResources.sl_yessleep_end), 2200)
        app.runUntil("the complete dialog") { app.shows(s(StringResources.sl_sleepEnd_SleepTime_View)) }
        stopTracker(service)
        app.click(s(StringResources.sl_sleepEnd_SleepTime_View))
        app.runUntil("the day chart") { app.shows("Time asleep") }
    }
}
