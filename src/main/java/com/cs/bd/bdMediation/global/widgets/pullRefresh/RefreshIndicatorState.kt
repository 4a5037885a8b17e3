/*
 * Names the pull indicator's four states, each with a message string.
 */
package com.cs.bd.bdMediation.global.widgets.pullRefresh

enum class RefreshIndicatorState(val message: String){
    Default("完成"),
    PullingDown("下拉刷新"),
    ReachedThreshold("释放刷新"),
    Refreshing("刷新中")
}
