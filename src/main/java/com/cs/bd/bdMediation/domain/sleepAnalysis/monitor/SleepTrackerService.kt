/*
 * Runs sleep tracking as a foreground service. Each start command posts a low-importance
 * notification, then, on an IO coroutine, starts the sleep record, the audio SleepRecorder and the
 * MotionSensor in that order. If the recorder cannot start, the sleep is marked invalid and the
 * service stops itself. onCreate resets the sleep id and creates the notification channel that
 * startForeground needs, and onDestroy stops the recorder, sensor and sleep record on the same
 * scope. Callers use the companion's start and stop as entry points.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.resources.MipmapIds
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.global.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SleepTrackerService : SleepTrackerServiceBase() {
    /**
     * SupervisorJob keeps a failure in one launched block from cancelling the others; the scope is
     * never cancelled here, so the shutdown block launched in onDestroy still runs.
     */
    private val coroutine: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    //用于服务开启标识的ID
    private val notificationId = 1

    //Notification Channel ID
    private val channelId = "RecordingChannel"

    /**
     * These are lateinit, so reading one before it is assigned throws; onCreate already reads
     * recordSleepUseCase.
     */
    lateinit var recordSleepUseCase: RecordSleepUseCase
    lateinit var sleepRecorder: SleepRecorder
    lateinit var motionSensor: MotionSensor


    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        this.recordSleepUseCase.resetSleepId()
        // Runs before the first onStartCommand, so the channel exists when startTrack posts its
        // notification.
        createNotificationChannel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shutdown runs asynchronously on the IO scope, so onDestroy returns before the monitors
        // are released.
        coroutine.launch {
            this@SleepTrackerService.sleepRecorder.stopMonitoring()
            this@SleepTrackerService.motionSensor.stopListening()
            this@SleepTrackerService.recordSleepUseCase.stopSleep()
            LogUtils.w(TAG, "所有监测器释放完毕")
        }
        LogUtils.d(TAG, "停止前台服务")
    }
    /****************    ---多个Private方法START---    ****************/

    /**
     * 创建分析器，循环取值均放在这里
     */
    private fun startTrack() {
        try {
            LogUtils.d(TAG, "启动前台服务")
            // Called before the slower setup on the coroutine, because a service started with
            // startForegroundService must enter the foreground promptly.
            startForeground(notificationId, createNotification())
            coroutine.launch {
                recordSleepUseCase.startSleep()
                //启动参数监测
                val recorderStart = this@SleepTrackerService.sleepRecorder.startMonitoring()
                // startMonitoring returns false when permission is missing, when it is already
                // recording or when the classifier fails to build; the sleep is then invalidated
                // and the service ends.
                if (!recorderStart) {
                    recordSleepUseCase.invalidSleep()
                    stopSelf()
                    return@launch
                }
                //启动移动传感器检测
                this@SleepTrackerService.motionSensor.startListening()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "启动前台服务失败：${e.localizedMessage}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (e is android.app.ForegroundServiceStartNotAllowedException) {
                    // App not in a valid state to start foreground service
                    // (e.g started from bg)
                }
            }
            e.printStackTrace()
        }
    }


    /**
     * 创建系统所需的服务通知
     */
    private fun createNotification(): Notification {
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle("Audio Recording") // 通知的标题
            .setContentText("Recording audio in the background.") // 通知的描述
            .setSmallIcon(MipmapIds.ic_launcher) // 通知的图标
            .build() // 构建并返回 Notification 对象
    }

    // 创建 Notification Channel
    private fun createNotificationChannel() {
        val serviceChannel = NotificationChannel(
            channelId,
            "Audio Recording",
            NotificationManager.IMPORTANCE_LOW
        )
        getSystemService(NOTIFICATION_SERVICE).let {
            val manager = it as NotificationManager
            manager.createNotificationChannel(serviceChannel)
        }

    }

    /****************    ---多个Private方法END---    ****************/
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startTrack()
        return START_STICKY  // 服务被系统销毁后重建
    }

    companion object {

        const val TAG = "SleepTrackerService"

        fun start(context: Context) {
            val intent = Intent(context, SleepTrackerService::class.java)
            // The service must then call startForeground soon, which startTrack does on each start
            // command.
            context.startForegroundService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent(context, SleepTrackerService::class.java)
            // Stopping the service leads to onDestroy, which releases the monitors.
            context.stopService(intent)
        }
    }
}
