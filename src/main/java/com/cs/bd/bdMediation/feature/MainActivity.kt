/*
 * Hosts the Compose RootScreen and registers a high-importance notification channel for alarms. It
 * then uses reflection to try to set Material3's scrollable tab row minimum tab width to zero.
 */
package com.cs.bd.bdMediation.feature

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle

import androidx.activity.compose.setContent

import app.resources.StringResources

import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.feature.root.RootScreen

class MainActivity : MainActivityBase() {

    private fun changeScrollableTabRowMinimumTabWidth() {
        // The field is looked up by name inside the Compose library class; any lookup or access
        // failure is printed and swallowed, which leaves the library value in place and lets
        // onCreate finish.
        try {
            val javaClass = Class.forName("androidx.compose.material3.TabRowKt")
            val minimumTabWidth = javaClass.getDeclaredField("ScrollableTabRowMinimumTabWidth")
            minimumTabWidth.apply {
                isAccessible = true
                set(this@MainActivity, 0f)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The channel id comes from ALARM_CHANNEL_ID and the name from a string resource read through
     * the application context; NotificationManager accepts creating a channel whose id already
     * exists.
     */
    private fun initNotificationChannel() {
        val name = MediationApp.context.getString(StringResources.sl_nosleep_Alarm_Name_1)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(ALARM_CHANNEL_ID, name, importance)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as
                    NotificationManager
        notificationManager.createNotificationChannel(channel)
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            RootScreen()
        }
        // Runs after setContent on every activity creation, including recreation.
        initNotificationChannel()
        changeScrollableTabRowMinimumTabWidth()
    }

}
