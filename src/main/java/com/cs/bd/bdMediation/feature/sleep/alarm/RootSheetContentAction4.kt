/*
 * Returns a no-op two-Int callback that ignores both arguments.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

private fun rootSheetContentAction4(): (Int, Int) -> Unit = { _, _ -> }
