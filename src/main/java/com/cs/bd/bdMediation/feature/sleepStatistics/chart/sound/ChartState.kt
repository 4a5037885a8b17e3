package com.cs.bd.bdMediation.feature.sleepStatistics.chart.sound

/**
 * Data class, so equality and copy() cover both the list and the selection.
 */
internal data class ChartState(
    val dbList: List<Int> = emptyList(),
    val selectedIndex: Int? = null // null 表示未选中
)
