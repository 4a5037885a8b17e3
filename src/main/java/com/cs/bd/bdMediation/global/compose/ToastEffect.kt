package com.cs.bd.bdMediation.global.compose

/**
 * @param duration 毫秒
 */
data class ToastEffect(val msg: String, val duration: Long = 3000)
