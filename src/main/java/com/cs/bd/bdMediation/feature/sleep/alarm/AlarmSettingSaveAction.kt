/*
 * Wraps onSave in a new lambda that calls it on every invocation.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

private fun alarmSettingSaveAction(onSave: () -> Unit): () -> Unit = { onSave() }
