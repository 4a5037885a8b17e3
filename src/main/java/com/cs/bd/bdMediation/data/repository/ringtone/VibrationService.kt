/*
 * Foreground service that vibrates the device without stopping until the service is stopped.
 * onCreate gets the default vibrator, through VibratorManager on Android 12 and later.
 * onStartCommand moves the service to the foreground with an ongoing notification and starts a
 * repeating waveform. onDestroy cancels the vibration. The service cannot be bound.
 */
package com.cs.bd.bdMediation.data.repository.ringtone

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import androidx.core.app.NotificationCompat

import app.resources.MipmapIds

class VibrationService : Service() {

    private var vibrator: Vibrator? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        vibrator!!.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification id 1 is reused, so repeated start commands update the same notification.
        startForeground(1, createNotification())
        // The timings alternate off and on: 0 ms off, then 1000 ms on. Repeat index 0 loops back
        // to the first entry, so the vibration runs without gaps until cancel is called.
        vibrator!!.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 1000), 0))
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // onStartCommand call starts the vibration again.
        return START_STICKY
    }

    private fun createNotification(): Notification {
        // On API 26+ a channel with this id must exist, or the notification is not shown.
        val channelId = "Alarm"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setSmallIcon(MipmapIds.ic_launcher)
        builder.setContentTitle("Vibration Service")
        builder.setContentText("Vibration is running")
        // The value 1 equals PRIORITY_HIGH, which only applies before channels exist. On API 26
        // and later, the channel's low importance decides instead.
        builder.priority = 1
        builder.setOngoing(true)
        return builder.build()
    }
}
