/*
 * UI settings whose defaults are full opacity and a hidden close control.
 */
package com.cs.bd.bdMediation.data.model.subPage

data class SubStyleUIControl(
    val priceOptacity: Float = 1f,
    val isShowClose: Boolean = false,
    val closeOptacity: Float = 1f
)
