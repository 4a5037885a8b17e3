/*
 * Supplies a default month-header slot that calls MonthHeader with the given CalendarMonth inside
 * a ColumnScope.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.month

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.data.model.calendar.month.CalendarMonth

private val monthViewLambda1: @Composable ColumnScope.(CalendarMonth) -> Unit = { month ->
    MonthHeader(month)
}
/**
 * Every read returns the same stored lambda instance.
 */
internal val MonthViewKt_lambda_1: @Composable ColumnScope.(CalendarMonth) -> Unit
    get() = monthViewLambda1
