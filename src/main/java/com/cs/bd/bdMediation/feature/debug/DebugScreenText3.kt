/*
 * Shows a fixed debug-screen label, in Chinese, about inserting a batch of sleep records.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DebugScreenText3 {
    /**
     * As a RowScope extension, it can only be called from within a Row's content.
     */
    @Composable
    fun RowScope.invoke() {
        Text("从今年1月1日开始插入睡眠记录")
    }
}
