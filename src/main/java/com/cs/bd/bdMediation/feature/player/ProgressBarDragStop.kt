/*
 * Adapts a plain callback to the onDragStopped signature of draggable, ignoring the velocity.
 */
package com.cs.bd.bdMediation.feature.player

import kotlinx.coroutines.CoroutineScope

internal fun ProgressBarDragStop(onDragStop: () -> Unit): suspend CoroutineScope.(Float) -> Unit = { onDragStop() }
