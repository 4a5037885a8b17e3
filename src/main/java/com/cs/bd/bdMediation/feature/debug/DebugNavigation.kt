/*
 * Declares DebugContainer, a composable whose body is empty, so calling it emits nothing.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.Composable

@Composable
internal fun DebugContainer() {
}
