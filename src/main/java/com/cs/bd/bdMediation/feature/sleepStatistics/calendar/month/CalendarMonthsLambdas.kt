/*
 * Holds two default slot lambdas that ignore their CalendarMonth argument and simply invoke the
 * composable they receive. One runs in a LazyItemScope and the other in a ColumnScope, and each is
 * exposed internally through a read-only getter.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.calendar.month

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cs.bd.bdMediation.data.model.calendar.month.CalendarMonth

/**
 * The month is discarded, so the wrapped container renders exactly as passed in.
 */
private val calendarMonthsLambda1: @Composable LazyItemScope.(CalendarMonth, @Composable () -> Unit) -> Unit = { _, container ->
    container()
}
internal val CalendarMonthsKt_lambda_1: @Composable LazyItemScope.(CalendarMonth, @Composable () -> Unit) -> Unit
    get() = calendarMonthsLambda1

private val calendarMonthsLambda2: @Composable ColumnScope.(CalendarMonth, @Composable () -> Unit) -> Unit = { _, content ->
    content()
}
internal val CalendarMonthsKt_lambda_2: @Composable ColumnScope.(CalendarMonth, @Composable () -> Unit) -> Unit
    get() = calendarMonthsLambda2
