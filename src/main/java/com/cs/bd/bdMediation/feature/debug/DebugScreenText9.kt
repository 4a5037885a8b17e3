/*
 * Shows a fixed debug-screen label about inserting one single sleep event.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DebugScreenText9 {
    @Composable
    fun RowScope.invoke() {
        Text("插入一条睡眠事件")
    }
}
