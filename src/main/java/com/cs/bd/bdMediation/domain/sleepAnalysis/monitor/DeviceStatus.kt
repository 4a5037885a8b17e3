package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

// 定义设备状态枚举
enum class DeviceStatus {
    /**
     * Exactly two states, with no unknown or undetermined value.
     */
    MOVING,    // 设备处于移动状态
    IDLE       // 设备处于静止状态
}
