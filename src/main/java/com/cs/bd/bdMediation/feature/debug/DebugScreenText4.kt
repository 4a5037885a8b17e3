/*
 * Shows a fixed debug-screen label about adding sleep data for one single day.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DebugScreenText4 {
    @Composable
    fun RowScope.invoke() {
        Text("添加1月7日的睡眠数据")
    }
}
