/*
 * Turns accelerometer readings into a two-state moving/idle machine and uses its transitions to
 * open and close phone-use sleep events. startListening resets the machine and registers for
 * readings. Each reading in onSensorChanged yields a change in acceleration magnitude, which is
 * fed to the state object for the current status: idleTransfer while MOVING, moveTransfer while
 * IDLE. When that object reports its condition has held long enough, the status flips and
 * doOnDeviceIdle or doOnDeviceMove reports the new status to confirmAsleepUseCase. If the user is
 * asleep, that method starts or stops an event on a background coroutine, and mCurSleepEvent
 * carries the open event between those two calls.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.ConfirmAsleepUseCase
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.util.Date
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MotionSensor(
    private val context: Context,
    private val confirmAsleepUseCase: ConfirmAsleepUseCase,
    private val recordSleepUseCase: RecordSleepUseCase
) : SensorEventListener {
    /**
     * Debounces a condition: update returns true only after isCondition has held on every reading
     * for longer than actionDuration, measured with TimeUtils.getDuration from the first
     * qualifying reading. A single failing reading restarts the timing. Once the duration is
     * passed, every further qualifying reading also returns true, so the caller must switch states
     * and call enter.
     */
    abstract class DeviceState(
        // 动作时长
        private val actionDuration: Int
    ) {
        // 动作判定状态
        private var isActionStart: Boolean = false

        // 动作开始时间
        private var actionStartTime = System.currentTimeMillis()


        /**
         * Called right after this state's transition fires, and when listening starts, so timing
         * starts fresh the next time it is used.
         */
        fun enter(){
            isActionStart = false
            actionStartTime = System.currentTimeMillis()
        }

        /**
         * 存在动作的条件
         * */
        abstract fun isCondition(accelerationDelta: Double): Boolean

        /**
         * @return 是否达成判定
         * */
        fun update(accelerationDelta: Double): Boolean{
            if(isCondition(accelerationDelta)){
                if(!isActionStart){
                    isActionStart = true
                    actionStartTime = System.currentTimeMillis()
                }
                if(TimeUtils.getDuration(actionStartTime) > actionDuration){
                    return true
                }
            }else{
                // Any reading that fails the condition restarts timing from now, so the required
                // duration must be met again without a break.
                isActionStart = false
                actionStartTime = System.currentTimeMillis()
            }
            return false
        }
    }

    companion object {
        // 静止下的最大值
        private const val THRESHOLD = 0.4f // 根据需要调整此阈值
        // 监测是否静止的时长
        private const val MONITORING_DURATION = 60
        // 监测是否运动的时长
        private const val ACTION_DURATION = 5
        private const val TAG = "SleepTrackerService"
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later record calls can
     * still run. IO keeps use-case work off the sensor callback thread.
     */
    private val coroutine = CoroutineScope(Dispatchers.IO + SupervisorJob())
    // 传感器管理
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    // 当前设备状态
    var currentStatus: DeviceStatus = DeviceStatus.MOVING
        /**
         * Changes only in onSensorChanged and startListening.
         */
        private set

    // 开始监视时间
    private var startTime = 0L

    // 是否首次进入静止
    private var isFirstIdle: Boolean = true

    // 前一瞬间加速度
    private var previousAcceleration = 0.0

    // 设备状态事件
    private var onDeviceStatusChanged: ((DeviceStatus) -> Unit)? = null

    // -----------开始统计数据----------
    private var mCurSleepEvent = SleepEvent.Default
    // --------不同状态的判断机-----------
    private var idleTransfer = object : DeviceState(MONITORING_DURATION) {
        override fun isCondition(accelerationDelta: Double): Boolean {
            // Strictly below the threshold: a delta of 0.39 counts as still, while 0.4 counts as
            // movement.
            return accelerationDelta < THRESHOLD
        }
    }

    private var moveTransfer = object : DeviceState(ACTION_DURATION) {
        // 标志移动时间
        private var moveTime = System.currentTimeMillis()
        override fun isCondition(accelerationDelta: Double): Boolean {
            val result = accelerationDelta >= THRESHOLD
            if(result){
                moveTime = System.currentTimeMillis()
            }
            // Stays true for a short window after the last above-threshold reading, so brief calm
            // gaps between shakes do not restart the move timer.
            return result|| TimeUtils.getDuration(moveTime) < 2
        }
    }

    /**
     * 设备开始静止
     * */
    private fun doOnDeviceIdle() {
        LogUtils.e(TAG, "设备静止")
        confirmAsleepUseCase.updateDeviceStatus(currentStatus)
        // The first idle transition after construction only reports the status. Later ones close
        // the open phone-use event if the user is asleep.
        if (isFirstIdle) {
            isFirstIdle = false
        } else {
            if (confirmAsleepUseCase.isAsleep()) {
                val endTime = Date()
                LogUtils.d(TAG, "[$endTime]结束玩手机")
                coroutine.launch {
                    recordSleepUseCase.stopSleepEvent(mCurSleepEvent.copy(endTime = endTime))
                    // Resetting after the stop call keeps a later idle transition from closing the
                    // same event twice.
                    mCurSleepEvent = SleepEvent.Default
                }
            }
        }

    }

    /**
     * 设备正在移动中
     * */
    private fun doOnDeviceMove() {
        confirmAsleepUseCase.updateDeviceStatus(currentStatus)
        LogUtils.e(TAG, "设备被移动")
        if (confirmAsleepUseCase.isAsleep()) {
            val startTime = System.currentTimeMillis()
            LogUtils.d(TAG, "[${Date(startTime)}]开始玩手机")
            coroutine.launch {
                // The event is stored only when startSleepEvent returns, and doOnDeviceIdle later
                // copies it with an end time.
                mCurSleepEvent = recordSleepUseCase.startSleepEvent(
                    startTime,
                    EventCategory.PHONE_USE
                )
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]
            // Magnitude includes gravity, so a device at rest reads near 9.8. Example: previous
            // 9.8, now 10.3 gives a delta of 0.5, which counts as movement. The first reading
            // compares against 0.0, giving a large delta.
            val acceleration = sqrt((x * x + y * y + z * z).toDouble())
            val accelerationDelta = abs(acceleration - previousAcceleration)
            previousAcceleration = acceleration
            when (currentStatus) {
                // 设备正在移动时若处于静止的状态中，进入待机状态
                DeviceStatus.MOVING -> {
                    if (idleTransfer.update(accelerationDelta)) {
                        currentStatus = DeviceStatus.IDLE
                        // Resetting here means that, when the status returns to MOVING, this timer
                        // starts fresh instead of using stale timing.
                        idleTransfer.enter()
                        doOnDeviceIdle()
                    }
                }
                // 设备处于待机状态下若继续移动，退回移动状态
                DeviceStatus.IDLE -> {
                    if (moveTransfer.update(accelerationDelta)) {
                        currentStatus = DeviceStatus.MOVING
                        moveTransfer.enter()
                        doOnDeviceMove()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * 停止获取加速度传感器数据
     * */
    fun stopListening() {
        // Leaves status and timers as they are, and startListening resets them.
        sensorManager.unregisterListener(this)
    }

    /**
     * 开始获取加速度传感器数据
     * */
    fun startListening() {
        currentStatus = DeviceStatus.MOVING
        moveTransfer.enter()
        idleTransfer.enter()
        // If there is no accelerometer, nothing is registered and no readings arrive, so the
        // status stays MOVING.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { accelerometer ->
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }
}
