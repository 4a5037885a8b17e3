/*
 * Shows a fixed debug-screen label about querying today's sleep records.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DebugScreenText6 {
    /**
     * Needs both a class instance and a RowScope receiver in scope to be called.
     */
    @Composable
    fun RowScope.invoke() {
        Text("查询今日睡眠记录")
    }
}
