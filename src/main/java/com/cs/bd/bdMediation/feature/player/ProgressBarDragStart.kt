/*
 * Adapts a plain callback to the onDragStarted signature of draggable, ignoring the start offset.
 */
package com.cs.bd.bdMediation.feature.player

import androidx.compose.ui.geometry.Offset

import kotlinx.coroutines.CoroutineScope

internal fun ProgressBarDragStart(onDragStart: () -> Unit): suspend CoroutineScope.(Offset) -> Unit = { onDragStart() }
