/*
 * Shows a fixed debug-screen label about querying data records across a multi-year date range.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DebugScreenText5 {
    @Composable
    fun RowScope.invoke() {
        Text("查询2024年1月1日到2034年12月31日的数据记录列表")
    }
}
