/*
 * Tracks battery percentage and charging state as StateFlows for observers, registering itself as
 * a non-exported broadcast receiver as soon as it is constructed. The battery intent returned at
 * registration seeds both values at once. Later broadcasts then update the percentage on battery
 * changes and set the charging flag directly on power connect and disconnect.
 */
package com.cs.bd.bdMediation.data.repository.global

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * @Description: 是否连接充电器，检测充电状态
 */

class BatteryConnectionRepository(private val context: Context) : BroadcastReceiver() {
    /**
     * Holds 100 until the first battery reading arrives.
     */
    private val _batteryPct = MutableStateFlow(100)
    val batteryPct = _batteryPct.asStateFlow()

    private val _isCharging = MutableStateFlow(false)
    val isCharging = _isCharging.asStateFlow()

    init {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }

        val batteryStatus = ContextCompat.registerReceiver(
            context,
            this,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        batteryStatus?.let { intent ->
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Dividing by a float before truncating means level 45 on scale 100 gives 4500 / 100.0
            // = 45.0, stored as 45.
            _batteryPct.value = (level * 100 / scale.toFloat()).toInt()
        }

        // A null batteryStatus makes the lambda compare null, so charging defaults to false; a
        // full battery on the charger also counts as charging.
        _isCharging.value = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1).let {
            it == BatteryManager.BATTERY_STATUS_CHARGING || it == BatteryManager.BATTERY_STATUS_FULL
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            when (it.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    _batteryPct.value = (level * 100 / scale.toFloat()).toInt()
                }

                // Connect and disconnect set the flag without reading EXTRA_STATUS.
                Intent.ACTION_POWER_CONNECTED -> {
                    _isCharging.value = true
                }

                Intent.ACTION_POWER_DISCONNECTED -> {
                    _isCharging.value = false
                }
            }
        }
    }
}
